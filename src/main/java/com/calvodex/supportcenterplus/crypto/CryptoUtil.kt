/*
 * Wraps Tink primitives whose keysets live in SharedPreferences and are wrapped by an Android
 * Keystore master key, so callers can encrypt strings, preference keys, database values and files.
 * Each get* factory first makes sure the master key exists and Tink is registered, then builds the
 * keyset and returns the primitive. Encryption, decryption and keyset building run inside
 * runOnSpongy, which puts the SpongyCastle provider first for the call and removes it afterwards
 * if it was absent before. Key generation and deletion run with that provider removed. Shared
 * state is the provider flag guarded by _lock and a cached database Aead, which reset clears
 * together with its preference file and master key.
 */
package com.calvodex.supportcenterplus.crypto

import android.content.Context
import android.os.Build
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.aead.AeadKeyTemplates
import com.google.crypto.tink.config.TinkConfig
import com.google.crypto.tink.daead.DeterministicAeadFactory
import com.google.crypto.tink.daead.DeterministicAeadKeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.streamingaead.StreamingAeadFactory
import com.google.crypto.tink.streamingaead.StreamingAeadKeyTemplates
import com.google.crypto.tink.subtle.Base64
import com.calvodex.supportcenterplus.AppDelegate
import org.spongycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Security
import java.security.cert.CertificateException
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

internal object CryptoUtil {

    /**
     * Held while the provider list changes and while the wrapped work runs, so two threads cannot
     * insert or remove the provider in the middle of each other's call.
     */
    private val _lock = Object()
    /**
     * True only while this object has the "SC" provider installed; compareAndSet makes each insert
     * or removal happen once per change of state.
     */
    private val isSpongyCastleSet = AtomicBoolean(false)
    /**
     * Read when the object is first touched, so AppDelegate must already be set up by then.
     */
    internal val applicationContext: Context = AppDelegate.getAppDelegate().applicationContext
    /**
     * Null until the first getDbAead call and again after reset.
     */
    private var dbAead: Aead? = null

    @Throws(IOException::class, GeneralSecurityException::class)
    internal fun getDbAead(): Aead {
        // Uses the same preference file name that resetEncryptionKeysPreference clears, so reset
        // wipes this keyset too.
        return dbAead ?: getAead(
            "_scp_security_master_key_",
            "scp_keys_map_pref",
            "db_encryption_key",
        ).apply { dbAead = this }
    }

    private fun resetDbAead() {
        dbAead = null
    }

    /**
     * Deterministic template used by getDaead: the same plaintext and associated data always give
     * the same ciphertext.
     */
    enum class PrefKeyEncryptionScheme(val keyTemplate: KeyTemplate) {
        AES256_SIV(
            Objects.requireNonNull(DeterministicAeadKeyTemplates.AES256_SIV,
                "AES256_SIV must not be null")),
    }

    /**
     * Randomized AEAD template used by getAead, so encrypting the same value twice gives different
     * ciphertexts.
     */
    enum class PrefValueEncryptionScheme(val keyTemplate: KeyTemplate) {
        AES256_GCM(
            Objects.requireNonNull(AeadKeyTemplates.AES256_GCM,
                "AES256_GCM must not be null")),
    }

    private fun <T> removeSpongyCastleAndRun(f: () -> T): T {
        synchronized(_lock) {
            // Removes the provider only if the flag says it is installed; otherwise just runs f.
            if (isSpongyCastleSet.compareAndSet(true, false)) {
                Security.removeProvider("SC")
            }
            return f()
        }
    }

    private fun <T> setSpongyCastleAndRun(f: () -> T): T {
        synchronized(_lock) {
            // Position 1 gives SpongyCastle the highest priority among installed providers.
            if (isSpongyCastleSet.compareAndSet(false, true)) {
                Security.insertProviderAt(BouncyCastleProvider(), 1)
            }
            return f()
        }
    }

    /**
     * Restores the earlier provider state. Example: the flag is false, so the provider is
     * inserted, f runs, then it is removed and the flag is false again. If it was already true, it
     * stays installed.
     */
    private fun <T> runOnSpongy(f: () -> T): T {
        val wasSpongySet = isSpongyCastleSet.get()
        val result = setSpongyCastleAndRun(f)
        if (!wasSpongySet) {
            removeSpongyCastleAndRun { }
        }
        return result
    }

    /**
     * Mirror of runOnSpongy. If the provider was installed before, it is removed for f and
     * reinstalled afterwards.
     */
    private fun <T> runWithOutSpongy(f: () -> T): T {
        val wasSpongySet = isSpongyCastleSet.get()
        val result = removeSpongyCastleAndRun(f)
        if (wasSpongySet) {
            setSpongyCastleAndRun { }
        }
        return result
    }

    @Throws(GeneralSecurityException::class, IOException::class)
    fun getStreamingAead(
        masterKeyAlias: String,
        preferenceName: String,
        keyNameInPreference: String,
    ): StreamingAead {
        // The keyset manager wraps its keyset with the keystore key at this alias, so the key and
        // Tink registration must exist first.
        prepareMasterKey(masterKeyAlias)
        return runOnSpongy {
            // AndroidKeysetManager loads the keyset stored under keyNameInPreference in
            // preferenceName, or generates one from the template and stores it when none exists.
            // The template uses 4 KB ciphertext segments.
            StreamingAeadFactory.getPrimitive(
                AndroidKeysetManager.Builder()
                    .withKeyTemplate(StreamingAeadKeyTemplates.AES256_GCM_HKDF_4KB)
                    .withSharedPref(applicationContext, keyNameInPreference, preferenceName)
                    .withMasterKeyUri("android-keystore://" + masterKeyAlias)
                    .build()
                    .keysetHandle
            )
        }
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun prepareMasterKey(masterKeyAlias: String) {
        val context = applicationContext
        getOrCreate(context, masterKeyAlias) // just to make sure master key is ready
    }

    // Creates the master key if missing and registers Tink once
    @Throws(GeneralSecurityException::class, IOException::class)
    fun getOrCreate(context: Context, keyAlias: String) {
        // Generates the key with SpongyCastle removed; the previous provider state is restored
        // afterwards.
        if (!MasterKeys.keyExists(keyAlias)) {
            runWithOutSpongy {
                // API 23 and later use a key generation parameter spec; older devices take the
                // path that needs the Context.
                if (Build.VERSION.SDK_INT >= 23) {
                    val spec = MasterKeys.createAES256GCMKeyGenParameterSpec(keyAlias)
                    MasterKeys.generateKey(spec)
                } else {
                    MasterKeys.generateNonMKey(context, keyAlias)
                }
            }
        }
        // The shared flag on MasterKeys means TinkConfig.register is attempted at most once per
        // process, whichever alias comes first.
        if (MasterKeys.isTinkRegistered.compareAndSet(false, true)) {
            runOnSpongy { TinkConfig.register() }
        }
    }

    @Throws(GeneralSecurityException::class, IOException::class)
    fun getAead(
        masterKeyAlias: String,
        preferenceName: String,
        keyNameInPreference: String,
    ): Aead {
        prepareMasterKey(masterKeyAlias)
        return runOnSpongy {
            // Same flow as getStreamingAead, but the keyset uses the AES256_GCM template from
            // PrefValueEncryptionScheme.
            AndroidKeysetManager.Builder()
                .withKeyTemplate(PrefValueEncryptionScheme.AES256_GCM.keyTemplate)
                .withSharedPref(applicationContext, keyNameInPreference, preferenceName)
                .withMasterKeyUri("android-keystore://" + masterKeyAlias)
                .build()
                .keysetHandle.getPrimitive(Aead::class.java)
        }
    }

    @Throws(GeneralSecurityException::class, IOException::class)
    fun getDaead(
        masterKeyAlias: String,
        preferenceName: String,
        keyNameInPreference: String,
    ): DeterministicAead {
        prepareMasterKey(masterKeyAlias)
        return runOnSpongy {
            // Keyset uses AES256_SIV. Passing a preference key already used by getAead would load
            // a keyset of the wrong type.
            DeterministicAeadFactory.getPrimitive(
                AndroidKeysetManager.Builder()
                    .withKeyTemplate(PrefKeyEncryptionScheme.AES256_SIV.keyTemplate)
                    .withSharedPref(applicationContext, keyNameInPreference, preferenceName)
                    .withMasterKeyUri("android-keystore://" + masterKeyAlias)
                    .build()
                    .keysetHandle
            )
        }
    }

    fun StreamingAead.saveToEncryptedFile(
        fileToSaveIn: File,
        byteArray: ByteArray,
        associatedData: String,
    ) {
        return runOnSpongy {
            // FileOutputStream overwrites any existing file. The inner use closes the encrypting
            // stream first, which writes the final segment before the file stream closes.
            FileOutputStream(fileToSaveIn).use { fileOutputStream ->
                this.newEncryptingStream(fileOutputStream, associatedData.toByteArray()).use { encryptingStream ->
                    byteArray.forEach {
                        // Writes one byte at a time; write(Int) keeps only the low 8 bits, so
                        // negative bytes round-trip.
                        encryptingStream.write(it.toInt())
                    }
                }
            }
        }
    }

    fun StreamingAead.readFromEncryptedFile(
        fileWithEncryptedData: File,
        associatedData: String,
    ): ByteArray {
        return runOnSpongy {
            // The associated data must match what was used in saveToEncryptedFile, or the
            // decrypting stream fails while reading.
            fileWithEncryptedData.inputStream().use { fileInputStream ->
                this.newDecryptingStream(fileInputStream,
                    associatedData.toByteArray()).use { decryptingStream ->
                    ByteArrayOutputStream().use { byteArrayOutputStream ->
                        var nextByte: Int
                        // read() returns a value from 0 to 255 per byte and -1 at the end of the
                        // plaintext.
                        while (decryptingStream.read()
                                .also { nextByte = it } != -1
                        ) {
                            byteArrayOutputStream.write(nextByte)
                        }
                        byteArrayOutputStream.toByteArray()
                    }
                }
            }
        }
    }

    fun encrypt(
        aead: Aead,
        planeText: String,
        associatedData: String,
        errorMessageTag: String,
    ): String {
        return runOnSpongy {
            try {
                // toByteArray() and String(bytes) use UTF-8, so decrypt returns the original text.
                val encryptedPrefValue = aead.encrypt(planeText.toByteArray(),
                    associatedData.toByteArray())
                // It's safe to encode the encrypted data to base64 String directly
                Base64.encodeToString(encryptedPrefValue,
                    Base64.DEFAULT)
            } catch (e: GeneralSecurityException) {
                // Only GeneralSecurityException is wrapped. Example: tag "pref" and message
                // "decryption failed" give "pref decryption failed". Other exceptions pass through
                // unchanged.
                throw SecurityException("$errorMessageTag ${e.message}", e)
            }
        }
    }

    fun decrypt(
        aead: Aead,
        encryptedValue: String,
        associatedData: String,
        errorMessageTag: String,
    ): String {
        return runOnSpongy {
            try {
                // Expects the Base64 text produced by encrypt, decoded with the same flags.
                val decodedEncryptedPrefValue = Base64.decode(encryptedValue,
                    Base64.DEFAULT)
                val decryptedPrefValue = aead.decrypt(decodedEncryptedPrefValue,
                    associatedData.toByteArray())
                String(decryptedPrefValue)
            } catch (e: GeneralSecurityException) {
                throw SecurityException("$errorMessageTag ${e.message}", e)
            }
        }
    }

    fun encryptDeterministically(
        aead: DeterministicAead,
        planeText: String,
        associatedData: String,
        errorMessageTag: String,
    ): String {
        return runOnSpongy {
            try {
                // Equal inputs always give equal output strings, so the result can be compared or
                // looked up directly.
                val encryptedPrefKey = aead.encryptDeterministically(planeText.toByteArray(),
                    associatedData.toByteArray())
                // It's safe to encode the encrypted data to base64 String directly
                Base64.encodeToString(encryptedPrefKey,
                    Base64.DEFAULT)
            } catch (e: GeneralSecurityException) {
                throw SecurityException("$errorMessageTag ${e.message}", e)
            }
        }

    }

    fun decryptDeterministically(
        aead: DeterministicAead,
        encryptedValue: String,
        associatedData: String,
        errorMessageTag: String,
    ): String {
        return runOnSpongy {
            try {
                val decodedEncryptedPrefKey = Base64.decode(encryptedValue,
                    Base64.DEFAULT)
                // Fails with a wrapped SecurityException if the ciphertext or associated data
                // differs from what was encrypted.
                val decryptedPrefKey = aead.decryptDeterministically(decodedEncryptedPrefKey,
                    associatedData.toByteArray())
                String(decryptedPrefKey)
            } catch (e: GeneralSecurityException) {
                throw SecurityException("$errorMessageTag ${e.message}", e)
            }
        }
    }

    private fun resetEncryptionKeysPreference() {
        val encKeysMapSharedPref =
            applicationContext.getSharedPreferences("scp_keys_map_pref", 0)
        // apply() writes to disk asynchronously, but the in-memory preferences are cleared at
        // once.
        encKeysMapSharedPref.edit().clear().apply()
    }

    fun reset() {
        // Order: stored keysets are cleared, the cached primitive is dropped, then the master key
        // is deleted. The next getDbAead creates a new master key and a new keyset.
        resetEncryptionKeysPreference()
        resetDbAead()
        removeKey("_scp_security_master_key_")
    }

    private fun removeKey(keyNameAlias: String) {
        // Runs with SpongyCastle removed, like key generation.
        runWithOutSpongy {
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                keyStore.deleteEntry(keyNameAlias)
            } catch (e: KeyStoreException) {
                // Each of the four checked keystore exceptions is rethrown as SecurityException
                // with the same message and the original as cause.
                throw SecurityException("Failed to delete SecretKey in KeyStore ", e)
            } catch (e: CertificateException) {
                throw SecurityException("Failed to delete SecretKey in KeyStore ", e)
            } catch (e: IOException) {
                throw SecurityException("Failed to delete SecretKey in KeyStore ", e)
            } catch (e: NoSuchAlgorithmException) {
                throw SecurityException("Failed to delete SecretKey in KeyStore ", e)
            }
        }
    }
}
