/*
 * Supplies String preference defaults by delegating each property to getDefaultString.
 */
package com.calvodex.supportcenterplus.preference

import kotlin.reflect.KProperty

class StringPreferenceManager: AnyPreferenceManager<String>() {
    override fun getDefaultValue(property: KProperty<*>): String= getDefaultString(property)
}
