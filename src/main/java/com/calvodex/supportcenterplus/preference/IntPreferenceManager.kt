/*
 * Delegate for Int preferences, defaulting to the annotation's defaultInt or 0.
 */
package com.calvodex.supportcenterplus.preference

import kotlin.reflect.KProperty

class IntPreferenceManager : AnyPreferenceManager<Int>() {
    override fun getDefaultValue(property: KProperty<*>): Int = getDefaultInt(property)
}
