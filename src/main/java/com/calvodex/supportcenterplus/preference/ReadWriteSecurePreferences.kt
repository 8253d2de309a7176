/*
 * Stores and reads app settings in SharedPreferences, passing both the key and the value through
 * one shared Encryptor, so no entry sits under its plain key name. Typed put methods turn each
 * value into text, encrypt the key and the value, and write them with commit. Typed get methods
 * encrypt the requested key, decrypt the stored text when the key is present, and parse it back;
 * when it is absent, they parse the text form of the default instead. Lookups encrypt the key
 * again, so reads find an entry only if encrypting the same key text gives the same output every
 * time. String sets differ: only their key is encrypted.
 */
package com.calvodex.supportcenterplus.preference

import android.content.SharedPreferences
import com.calvodex.supportcenterplus.utils.Encryptor

/**
 * A single-constant enum, so every caller shares one instance and one encryptor.
 */
enum class ReadWriteSecurePreferences {
    INSTANCE;

    companion object {
        /**
         * These are plain key names; every method encrypts a name before it touches
         * SharedPreferences, so the stored file never holds these strings as keys.
         */
        const val PREF_USER_AUTH_TOKEN = "authToken"
        const val PREF_USER_ROLE_CODE = "roleCode"
        const val PREF_USER_BUILD_NUMBER = "buildNumber"
        const val PREF_IS_USER_LOGGED_IN = "is_logged_in"
        const val PREF_UI_MODE = "current_ui_mode"
        const val PREF_TECHNICIAN_NAME = "technician_name"
        const val PREF_TECHNICIAN_EMAIL = "technician_email"
        const val PREF_TECHNICIAN_ID = "technician_id"
        const val PREF_TECHNICIAN_DEPT = "technician_dept"
        const val PREF_TECHNICIAN_TYPE = "technician_type"
        const val PREF_PERMISSION_ASSIGN_PICKUP = "assign_pickup_permission"
        const val PREF_PERMISSION_IS_SIGN_OFF = "sign_off_permission"
        const val PREF_PERMISSION_CLOSE_COMMENT = "close_comment_permission"
        const val PREF_PERMISSION_ACCOUNT_BASED_PRODUCT = "account_based_product"
        const val PREF_PERMISSION_ADD_REQUEST_TASKS = "add_request_tasks_permission"
        const val PREF_PERMISSION_DELETE_REQUEST_TASKS = "delete_request_tasks_permission"
        const val PREF_PERMISSION_DELETE_REQUEST = "delete_request_permission"
        const val PREF_PERMISSION_EDIT_DELETE_TIME_ENTRY = "edit_delete_time_entry_permission"
        const val PREF_PERMISSION_MODIFY_REQUEST = "modify_request_permission"
        const val PREF_PERMISSION_CLOSE_REQUEST = "close_request_permission"
        const val PREF_PERMISSION_CREATE_REQUEST = "create_request_permission"
        const val PREF_PERMISSION_STATUS_CHANGE_COMMENT = "status_change_comment_permission"
        const val PREF_CURRENT_TASK_FILTER = "current_task_filter"
        const val PREF_CURRENT_REQUEST_FILTER = "current_request_filter"
        const val PREF_CURRENT_REQUEST_SORT = "current_request_sort"
        const val PREF_CURRENT_REQUEST_SORT_ORDER = "current_request_sort_order"
        const val PREF_IS_AD_ENABLED = "is_ad_enabled"
        const val PREF_CURRENT_PORTAL_ID = "current_portal_id"
        const val PREF_CURRENT_PORTAL_NAME = "current_portal_name"
        const val PREF_CURRENT_PORTAL_DISPLAY_NAME = "current_portal_display_name"
        const val PREF_DEFAULT_PORTAL_ID = "default_portal_id"
        const val PREF_DEFAULT_PORTAL_NAME = "default_portal_name"
        const val PREF_DEFAULT_PORTAL_DISPLAY_NAME = "default_portal_display_name"
        const val PREF_IS_MAP_ENABLED = "is_map_enabled"
        const val PREF_IS_MAP_SUPPORT_AVAILABLE = "is_map_support_available"
        const val PREF_IS_MAP_ENABLED_RESPONSE = "is_map_enabled_response"
        const val PREF_CURRENCY_SYMBOL = "currencySymbol"
        const val PREF_ALLOW_CERT_VALIDATION = "allow_cert_validation"

        const val PREF_SERVER_DOMAIN = "domain"
        const val PREF_SERVER_PROTOCOL = "serverProtocol"
        const val PREF_SERVER_PORT = "serverPort"
        const val PREF_SERVER_SERVICE_NAME = "serviceName"
        const val PREF_SERVER_IS_SAML = "isSaml"
        const val PREF_SERVER_ACCOUNT_SERVER = "accountServer"
    }

    /**
     * Every encryption and decryption below goes through this one field, so replacing it changes
     * how all existing entries are read.
     */
    internal var encryptor: Encryptor = Encryptor.INSTANCE

    fun openEncryption(password: String) {
        encryptor.openEncryption(password)
    }

    /**
     * Trimming drops leading and trailing characters at or below a space, such as a line break, so
     * the same key always maps to the same stored key text.
     */
    private fun getEncryptedData(message: String?): String? {
        return encryptor.encrypte(message)?.trim { it <= ' ' }
    }

    fun putString(sharedPreferences: SharedPreferences,key: String?, value: String?) {
        storeValues(getEncryptedData(key), getEncryptedData(value), sharedPreferences)
    }

    /**
     * The number is stored as encrypted text, for example 42 becomes the encrypted form of "42",
     * so it can only be read back through getInt, not through SharedPreferences.getInt.
     */
    fun putInt(sharedPreferences: SharedPreferences, key: String?, value: Int) {
        storeValues(getEncryptedData(key), getEncryptedData(value.toString()), sharedPreferences)
    }

    fun putFloat(sharedPreferences: SharedPreferences, key: String?, value: Float) {
        storeValues(getEncryptedData(key), getEncryptedData(value.toString()), sharedPreferences)
    }

    fun putLong(sharedPreferences: SharedPreferences, key: String?, value: Long) {
        storeValues(getEncryptedData(key), getEncryptedData(value.toString()), sharedPreferences)
    }

    fun putDouble(sharedPreferences: SharedPreferences, key: String?, value: Double) {
        storeValues(getEncryptedData(key), getEncryptedData(value.toString()), sharedPreferences)
    }

    fun putBoolean(sharedPreferences: SharedPreferences, key: String?, value: Boolean) {
        storeValues(getEncryptedData(key), getEncryptedData(value.toString()), sharedPreferences)
    }

    fun putStringSet(
        sharedPreferences: SharedPreferences,
        key: String?,
        value: Set<String>
    ) {
        val refKey = getEncryptedData(key)
        val editor = sharedPreferences.edit()
        // Only the key is encrypted; the set's strings are written exactly as given.
        editor.putStringSet(refKey, value)
        editor.commit()
    }

    fun getStringSet(
        preferences: SharedPreferences,
        key: String?,
        defValue: Set<String>
    ): Set<String>? {
        val refKey = getEncryptedData(key)
        // A missing key returns defValue directly; a present key returns the stored set without
        // decryption.
        return if (preferences.contains(refKey)) {
            preferences.getStringSet(refKey, defValue)
        } else defValue
    }

    fun contains(preferences: SharedPreferences, key: String): Boolean {
        return preferences.contains(getEncryptedData(key))
    }

    fun remove(preferences: SharedPreferences, key: String) {
        val encryptedKey = getEncryptedData(key)
        // The removal runs only when the encrypted key exists, so removing an absent key writes
        // nothing.
        if (preferences.contains(encryptedKey)) {
            removeKey(preferences, encryptedKey)
        }
    }

    private fun removeKey(sharedPreferences: SharedPreferences, key: String?) {
        val editor = getEditor(sharedPreferences)
        editor.remove(key)
        editor.commit()
    }

    fun getBoolean(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Boolean
    ): Boolean {
        // Kotlin's toBoolean gives true only for "true" in any letter case, so a null or any other
        // decrypted text gives false.
        return getDecryptedValue(sharedPreferences, key, defValue.toString()).toBoolean()
    }

    fun getInt(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Int
    ): Int {
        // With the key absent and defValue 5, the text "5" is returned and parsed to 5; stored
        // text that is not a whole number makes toInt throw NumberFormatException.
        return getDecryptedValue(sharedPreferences, key, defValue.toString())!!.toInt()
    }

    fun getFloat(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Float
    ): Float {
        return getDecryptedValue(sharedPreferences, key, defValue.toString())!!.toFloat()
    }

    fun getLong(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: Long
    ): Long {
        return getDecryptedValue(sharedPreferences, key, defValue.toString())!!.toLong()
    }

    fun getDouble(
        sharedPreferences: SharedPreferences,
        key: String, defValue: Double
    ): Double {
        return getDecryptedValue(sharedPreferences, key, defValue.toString())!!.toDouble()
    }

    /**
     * The result is the decrypted text when the key exists, or defValue unchanged when it does
     * not.
     */
    fun getString(
        sharedPreferences: SharedPreferences,
        key: String,
        defValue: String
    ): String? {
        return getDecryptedValue(sharedPreferences, key, defValue)
    }

    private fun getEditor(sharedPreferences: SharedPreferences): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }

    private fun storeValues(key: String?, value: String?, sharedPreferences: SharedPreferences) {
        val editor = getEditor(sharedPreferences)
        editor.putString(key, value)
        // commit writes synchronously, so the value is on disk before the put method returns.
        editor.commit()
    }

    private fun getDecryptedValue(
        sharedPreferences: SharedPreferences,
        refKey: String,
        defValue: String?
    ): String? {
        val key = getEncryptedData(refKey)
        // The presence check is needed because the default is plain text; only values read from
        // storage go through decrypt.
        return if (sharedPreferences.contains(key)) {
            val value = sharedPreferences.getString(key, defValue)
            value?.let { encryptor.decrypt(it) }
        } else {
            defValue
        }
    }
}
