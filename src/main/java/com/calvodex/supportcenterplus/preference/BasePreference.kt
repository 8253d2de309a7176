/*
 * Base for an encrypted preference store bound to one SharedPreferences file, which is opened
 * lazily from the application context. It lazily builds and caches an AEAD for values and a
 * deterministic AEAD for keys. Both come from CryptoUtil using the master key name, the file name
 * and a keyset alias. It exposes the encrypt and decrypt helpers that the typed preference
 * managers call. Subclasses choose whether keys and values are encrypted, and clearAll wipes the
 * file, the cached primitives and the managers' caches together.
 */
package com.calvodex.supportcenterplus.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.crypto.CryptoUtil

abstract class BasePreference(val preferenceFileName: String) {

    private val cryptoUtil = CryptoUtil

    private val lock = Any()

    protected open val masterKeyName = "_scp_security_master_key_"

    // AEAD to encrypt/decrypt the value in the preference
    @Transient
    private var _aead: Aead? = null
    /**
     * Built on first use under the lock and reused until clearAll drops it.
     */
    private val aead: Aead
        get() {
            var aead = _aead
            if (aead != null) return aead
            synchronized(lock) {
                aead = cryptoUtil.getAead(
                    masterKeyName,
                    preferenceFileName,
                    VALUE_KEYSET_ALIAS
                )
                _aead = aead
                return aead
            }
        }

    // DAEAD to encrypt/decrypt the key in the preference
    @Transient
    private var _daead: DeterministicAead? = null
    /**
     * Deterministic encryption gives the same ciphertext for the same key every time, which lets
     * an encrypted key be looked up again.
     */
    private val daead: DeterministicAead
        get() {
            var daead = _daead
            if (daead != null) return daead
            synchronized(lock) {
                daead = cryptoUtil.getDaead(
                    masterKeyName,
                    preferenceFileName,
                    KEY_KEYSET_ALIAS
                )
                _daead = daead
                return daead
            }
        }

    fun encryptKey(plainKey: String): String {
        return cryptoUtil.encryptDeterministically(
            daead,
            plainKey,
            preferenceFileName,
            "error while decrypting preference key"
        )
    }

    fun decryptKey(encryptedKey: String): String {
        return cryptoUtil.decryptDeterministically(
            daead,
            encryptedKey,
            preferenceFileName,
            "error while encrypting preference key"
        )
    }

    /**
     * associatedData must match the value used at encryption, or decryption fails; the managers
     * pass preferenceFileName in both directions.
     */
    fun decryptValue(encryptedValue: String, associatedData: String): String {
        return cryptoUtil.decrypt(
            aead,
            encryptedValue,
            associatedData,
            "error while decrypting preference value"
        )
    }

    fun encryptValue(json: String, associatedData: String): String {
        return cryptoUtil.encrypt(
            aead,
            json,
            associatedData,
            "error while encrypting preference value"
        )
    }

    companion object {
        const val VALUE_KEYSET_ALIAS = "__scp_security_crypto_encrypted_prefs_value_keyset__"
        const val KEY_KEYSET_ALIAS = "__scp_security_crypto_encrypted_prefs_key_keyset__"
    }

    abstract val shouldEncryptKey: Boolean
    abstract val shouldEncryptValue: Boolean

    /**
     * The caches are reset along with the file, so reads after clearing fall back to defaults
     * instead of returning old values; the dropped primitives are rebuilt on next use.
     */
    open fun clearAll() {
        synchronized(lock) {
            _aead = null
            _daead = null
            prefs.value.edit().clear().apply()
            booleanPreferenceManager.resetCache()
            stringPreferenceManager.resetCache()
            intPreferenceManager.resetCache()
            longPreferenceManager.resetCache()
        }
    }

    /**
     * Each owner holds its own managers, so their caches are not shared between preference files.
     */
    protected val booleanPreferenceManager = BooleanPreferenceManager()
    protected val stringPreferenceManager = StringPreferenceManager()
    protected val intPreferenceManager = IntPreferenceManager()
    protected val longPreferenceManager = LongPreferenceManager()

    val prefs: Lazy<SharedPreferences> = lazy {
        AppDelegate.appDelegate.applicationContext.getSharedPreferences(
            preferenceFileName,
            Context.MODE_PRIVATE
        )
    }
}
