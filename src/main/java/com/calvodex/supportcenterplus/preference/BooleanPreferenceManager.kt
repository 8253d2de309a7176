/*
 * Delegate for Boolean preferences, defaulting to the annotation's defaultBoolean or false.
 */
package com.calvodex.supportcenterplus.preference

import kotlin.reflect.KProperty

class BooleanPreferenceManager : AnyPreferenceManager<Boolean>() {
    override fun getDefaultValue(property: KProperty<*>): Boolean = getDefaultBoolean(property)
}
