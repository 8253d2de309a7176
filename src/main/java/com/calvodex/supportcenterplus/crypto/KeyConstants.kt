/*
 * Constant strings naming the keystore URI scheme, the key-map preferences file and the aliases
 * for database, file and export-passphrase keys.
 */
package com.calvodex.supportcenterplus.crypto

object KeyConstants {
    const val KEYSTORE_PATH_URI : String = "android-keystore://"
    const val ENCRYPTION_KEYS_PREFERENCE_FILE_NAME: String = "scp_keys_map_pref"
    const val DB_KEY_ALIAS: String = "db_encryption_key"
    const val FILE_KEY_ALIAS: String = "scp_file_encryption_key"
    const val EXPORT_PASSPHRASE_KEY: String = "export_passphrase_key"
}
