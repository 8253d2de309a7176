/*
 * Property delegates read and write one typed preference value each, storing it as a JSON string
 * in the owner's SharedPreferences. A read checks the in-memory cache, then the stored string,
 * then the default from getDefaultValue. A write updates the cache and stores the JSON. The owning
 * BasePreference decides whether the key and value are encrypted. The key comes from a
 * PreferenceEntry annotation or from the property name.
 */
package com.calvodex.supportcenterplus.preference

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaType

// Property delegate that stores values as JSON in the preference file and keeps them cached in memory.
abstract class AnyPreferenceManager<T : Any> : ReadWriteProperty<BasePreference, T> {

    /**
     * Keyed by the resolved preference key, because one manager serves every property of its type
     * in an owner; entries stay until resetCache.
     */
    private val cache = HashMap<String, T>()
    private val gson = Gson()

    fun resetCache() {
        cache.clear()
    }

    override fun getValue(thisRef: BasePreference, property: KProperty<*>): T {
        val preferenceKey = getPreferenceKey(property)
        // On a miss the value is loaded from storage and cached even when it is only the default,
        // so a missing entry is never written back. For example, an absent Int entry annotated
        // with defaultInt = 5 yields 5 and caches 5.
        return if (cache.containsKey(preferenceKey)) {
            cache[preferenceKey]!!
        } else {
            val defaultValue = getDefaultValue(property)
            getValueFromJson(thisRef, property, defaultValue).also {
                cache[preferenceKey] = it
            }
        }
    }

    override fun setValue(thisRef: BasePreference, property: KProperty<*>, value: T) {
        val preferenceKey = getPreferenceKey(property)
        // The cache is updated before the write, and apply() persists asynchronously, so later
        // reads see the new value at once.
        cache[preferenceKey] = value
        setValueAsJson(thisRef, property, value)
    }

    private fun <T : Any> setValueAsJson(thisRef: BasePreference, property: KProperty<*>, value: T) {
        var plainJson = gson.toJson(value)

        val plainPrefsKey = getPreferenceKey(property)
        // Values use the owner's file name as associated data, so a stored value only decrypts
        // under that same file name.
        val (prefKey, prefValue) = if (thisRef.shouldEncryptKey && thisRef.shouldEncryptValue) {
            thisRef.encryptKey(plainPrefsKey) to thisRef.encryptValue(plainJson, thisRef.preferenceFileName)
        } else if (thisRef.shouldEncryptKey) {
            thisRef.encryptKey(plainPrefsKey) to plainJson
        } else if (thisRef.shouldEncryptValue) {
            plainPrefsKey to thisRef.encryptValue(plainJson, thisRef.preferenceFileName)
        } else {
            plainPrefsKey to plainJson
        }

        thisRef.prefs.value.edit().putString(prefKey, prefValue).apply()
    }

    private fun <T : Any> getValueFromJson(
        thisRef: BasePreference,
        property: KProperty<*>,
        defaultValue: T
    ): T {
        val plainPrefsKey = getPreferenceKey(property)
        val key = if (thisRef.shouldEncryptKey) thisRef.encryptKey(plainPrefsKey) else plainPrefsKey

        // The lookup uses the same key transform as setValueAsJson, which needs key encryption to
        // give identical output each time; absent entries fall back to the default.
        val encryptedValue = thisRef.prefs.value.getString(key, null) ?: return defaultValue

        val plainValue = if (thisRef.shouldEncryptValue) {
            thisRef.decryptValue(encryptedValue, thisRef.preferenceFileName)
        } else {
            encryptedValue
        }

        // Gson needs the property's Java type to deserialize the stored JSON
        val type = property.returnType.javaType
        return gson.fromJson(plainValue, type)
    }

    /**
     * When annotations exist, the first one must be a PreferenceEntry, or the cast in
     * getPreferenceEntry fails.
     */
    private fun getPreferenceKey(property: KProperty<*>): String {
        return if (property.annotations.isEmpty()) property.name else
            getPreferenceEntry(property.annotations).preferenceKey
    }

    abstract fun getDefaultValue(property: KProperty<*>): T
}

private fun getPreferenceEntry(annotations: List<Annotation>) = annotations[0] as PreferenceEntry

/**
 * An unannotated property gets an empty string, and the helpers below likewise fall back to 0 or
 * false.
 */
fun <R> getDefaultString(property: KProperty<R>): String {
    return if (property.annotations.isEmpty()) "" else getPreferenceEntry(property.annotations).defaultString
}

internal fun <R> getDefaultInt(property: KProperty<R>): Int {
    return if (property.annotations.isEmpty()) 0 else getPreferenceEntry(property.annotations).defaultInt
}

internal fun <R> getDefaultBoolean(property: KProperty<R>): Boolean {
    return if (property.annotations.isEmpty()) false else getPreferenceEntry(property.annotations).defaultBoolean
}

internal fun <R> getDefaultLong(property: KProperty<R>): Long {
    return if (property.annotations.isEmpty()) 0 else getPreferenceEntry(property.annotations).defaultLong
}
