/*
 * Delegate for Long preferences, defaulting to the annotation's defaultLong or 0.
 */
package com.calvodex.supportcenterplus.preference

import kotlin.reflect.KProperty

class LongPreferenceManager : AnyPreferenceManager<Long>() {
    override fun getDefaultValue(property: KProperty<*>): Long = getDefaultLong(property)
}
