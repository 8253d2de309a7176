/*
 * Kept at runtime so the delegates can read it through reflection; it sets the stored key and the
 * per-type defaults of a delegated property.
 */
package com.calvodex.supportcenterplus.preference

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PreferenceEntry(
    val preferenceKey: String,
    val defaultBoolean: Boolean = false,
    val defaultInt: Int = 0,
    val defaultLong: Long = 0,
    val defaultString: String = ""
)
