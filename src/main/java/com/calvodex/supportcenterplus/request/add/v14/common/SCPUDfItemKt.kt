/*
 * Null-tolerant emptiness checks for SCPBaseUdfItem, where null always counts as empty.
 */
@file:JvmName("SCPUDfItemKt")

package com.calvodex.supportcenterplus.request.add.v14.common

fun SCPBaseUdfItem?.isEmpty(): Boolean {
    return this?.isEmpty() ?: true
}

fun SCPBaseUdfItem?.isNullOrEmpty(): Boolean {
    return this?.isEmpty() ?: true
}

fun SCPBaseUdfItem?.isNotNullOrEmpty(): Boolean {
   return isNullOrEmpty().not()
}
