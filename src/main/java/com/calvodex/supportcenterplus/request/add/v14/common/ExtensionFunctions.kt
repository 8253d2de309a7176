/*
 * Small extension helpers for strings, numbers and lists: null-tolerant comparison and fallback,
 * URL encoding, size formatting, email validation, and a blocking parallel map.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.util.Patterns

import java.net.URLEncoder
import java.util.regex.Matcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

fun String?.equalsIgnoreCase(otherString: String?): Boolean {
    // Returns false whenever the receiver is null, even if otherString is also null.
    return this?.equals(otherString, true) ?: false
}

fun String?.orElse(fallBackValue: String): String {
    // Blank strings such as "  " also get the fallback, not only null.
    return if (this.isNullOrBlank()) fallBackValue else this
}

fun String?.toEncodedURLString(): String? {
    return if (this.isNullOrBlank().not()) {
        try {
            // Uses URLEncoder's form encoding, so a space becomes "+".
            URLEncoder.encode(this, "UTF-8")
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
}

fun String.toMemoryInGB(): String? {
    return this.toLongOrNull().toMemoryInGB()
}

fun Long?.toMemoryInGB(): String? {
    if (this == null) return null

    // Since 1024^3 = 1073741824, a value of 1610612736 yields "1.50 GB", formatted with the
    // default locale.
    val GIGA_BYTE: Long = 1024 * 1024 * 1024
    val result: Double = this.toDouble() / GIGA_BYTE
    return String.format("%.2f", result) + " GB"
}

/**
 * Blocks the calling thread until every transform finishes; the results keep the input order.
 */
fun <T, R> ArrayList<T>.parallelMap(transform: suspend (T) -> R): List<R> = runBlocking(Dispatchers.IO) {
    this@parallelMap.map { async(Dispatchers.Default) { transform(it) } }.awaitAll()
}

fun Long.toFileSizeInMB(): String {
    val bytesInMB = 1024 * 1024
    return "%.2f MB".format(this / bytesInMB.toDouble())
}

fun String.toFileSizeInMB(): String {
    // Text that is not a number is treated as 0 and gives "0.00 MB".
    return (toLongOrNull() ?: 0).toFileSizeInMB()
}

fun String?.isValidEmailId(): Boolean {
    return if (this != null) {
        // Surrounding whitespace is trimmed before matching.
        val matcher: Matcher = Patterns.EMAIL_ADDRESS.matcher(this.trim())
        matcher.matches()
    } else {
        false
    }
}
