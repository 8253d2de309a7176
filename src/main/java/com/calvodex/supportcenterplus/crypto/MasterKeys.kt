/*
 * Creates and checks keys held in the Android Keystore provider: an AES-256 GCM parameter spec is
 * built from an alias and passed to generateKey, and generateNonMKey makes an RSA key pair under
 * an alias with a self-signed one-year certificate. keyExists opens the same provider and reports
 * whether an alias is already present, so callers can test before generating. None of the methods
 * return key material; a key is reached later only through its alias in the provider.
 */
package com.calvodex.supportcenterplus.crypto

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.KeyGenerator
import javax.security.auth.x500.X500Principal

object MasterKeys {
    /**
     * ANDROID_KEY_STORE and the private ANDROID_KEYSTORE hold the same provider name, and the
     * methods below use both of them.
     */
    const val ANDROID_KEY_STORE: String = "AndroidKeyStore"
    const val MASTER_KEY_ALIAS: String = "_scp_security_master_key_"
    const val KEYSTORE_PATH_URI= "android-keystore://"
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    /**
     * Key size in bits, so 256 gives a 32-byte AES key.
     */
    private const val KEY_SIZE = 256
    val isTinkRegistered = AtomicBoolean(false)


    /**
     * The spec only allows encrypt and decrypt, so a key built from it cannot be used for signing;
     * GCM is paired with no padding because GCM is a stream-style mode and needs no block padding.
     */
    fun createAES256GCMKeyGenParameterSpec(
        keyAlias: String
    ): KeyGenParameterSpec {
        val builder = KeyGenParameterSpec.Builder(
            keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)

        return builder.build()
    }

    @Throws(GeneralSecurityException::class)
    fun generateNonMKey(
        context: Context,
        keyAlias: String
    ) {
        // The certificate runs from the moment of the call to the same instant one year later, for
        // example a call on 1 March ends on 1 March of the next year.
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.YEAR, 1)

        // The subject is built from the alias, so "scp_file_encryption_key" yields
        // "CN=scp_file_encryption_key", and every pair gets serial number 1.
        val spec: AlgorithmParameterSpec = KeyPairGeneratorSpec.Builder(context)
            .setAlias(keyAlias)
            .setSubject(X500Principal("CN=$keyAlias"))
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(startCalendar.time)
            .setEndDate(endCalendar.time)
            .build()

        // Each of the three specific failures is rethrown as a GeneralSecurityException carrying
        // the original as its cause, which matches the declared @Throws.
        try {
            val gen = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE)
            gen.initialize(spec)
            gen.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            throw GeneralSecurityException(e)
        } catch (e: NoSuchProviderException) {
            throw GeneralSecurityException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw GeneralSecurityException(e)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun generateKey(keyGenParameterSpec: KeyGenParameterSpec) {
        // The key is created inside the provider under the alias from the spec; nothing is
        // returned, so callers fetch it later by that alias.
        val keyGenerator: KeyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(keyGenParameterSpec)
        keyGenerator.generateKey()
    }

    @Throws(GeneralSecurityException::class, IOException::class)
    fun keyExists(keyAlias: String): Boolean {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)

        // A KeyStore must be loaded before containsAlias can be called; for this provider no
        // stream is needed, so null is passed.
        keyStore.load(null)

        return keyStore.containsAlias(keyAlias)
    }


}
