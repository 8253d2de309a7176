/*
 * Derives an AES key from a password through a PBE key factory and uses it to turn text into
 * Base64 ciphertext and back. openEncryption has to succeed first: it stores the key in a static
 * field that encrypte and decrypt both read, and both throw IllegalArgumentException while that
 * field is null. Text is UTF-8 on both sides of the cipher, and crypto failures are logged and
 * become false or null instead of being thrown.
 */
package com.calvodex.supportcenterplus.utils

import android.util.Base64
import android.util.Log

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.spec.InvalidKeySpecException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

enum class Encryptor {
    INSTANCE;

    private val encryptionAlgorithm = "AES"
    private val salt = byteArrayOf(0x00, 0x00, 0x00)

    /**
     * Call this before we use any function in this encryptor class
     */
    fun openEncryption(password: String?): Boolean {

        // A null password returns false and leaves any key set by an earlier call in place.
        if (password == null) {
            return false
        }
        try {
            // The key is assigned only after derivation succeeds, so a failed call keeps the
            // previous key and a successful one replaces it for every caller.
            secretKey = getSecretKey(password)
            return true
        } catch (nsaException: NoSuchAlgorithmException) {
            nsaException.message?.let { Log.e("TAG", it) }
            return false
        } catch (nspException: NoSuchProviderException) {
            nspException.message?.let { Log.e("TAG", it) }
            return false
        } catch (iksException: InvalidKeySpecException) {
            iksException.message?.let { Log.e("TAG", it) }
            return false
        }
    }

    private fun getSecretKey(password: String): SecretKey {
        val passwordChars = password.toCharArray()
        // The spec uses 1000 iterations and a 256-bit key length, and the salt is the fixed field
        // above, so equal passwords give equal keys.
        val pbKeySpec = PBEKeySpec(passwordChars, salt, 1000, 256)
        // If no provider is registered as "BC", this throws NoSuchProviderException and
        // openEncryption returns false.
        val keyFactory = SecretKeyFactory.getInstance("PBCQohuQJA076Ddo992UnhNDE-GGL-SY", "BC")
        val keyBytes: ByteArray = keyFactory.generateSecret(pbKeySpec).encoded
        return SecretKeySpec(keyBytes, "PBCQohuQJA076Ddo992UnhNDE-GGL-SY")
    }

    /**
     * Encrypts a string using AES symmetric encryption method
     *
     * @param message contains the plain text that is being encrypted
     */

    fun encrypte(message: String?): String? {

        // The key is checked before the message, so a null message still throws when the encryptor
        // has not been opened.
        if (secretKey == null) {
            throw IllegalArgumentException("Trying to access the Encryptor without open the encryption.Please open the Encryptor first.")
        }
        if (message == null) {
            return null
        }
        try {
            val cipher = Cipher.getInstance(encryptionAlgorithm)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val data: ByteArray = message.toByteArray(Charset.forName("UTF-8"))
            val encodedBytes: ByteArray = cipher.doFinal(data)
            // Base64.DEFAULT inserts line breaks into long output; decrypt decodes with the same
            // flag, which accepts them.
            return Base64.encodeToString(encodedBytes, Base64.DEFAULT)
        } catch (nsaException: NoSuchAlgorithmException) {
            nsaException.message?.let { Log.e("TAG", it) }
            return null
        } catch (nspException: NoSuchPaddingException) {
            nspException.message?.let { Log.e("TAG", it) }
            return null
        } catch (ibsException: IllegalBlockSizeException) {
            ibsException.message?.let { Log.e("TAG", it) }
            return null
        } catch (bpException: BadPaddingException) {
            bpException.message?.let { Log.e("TAG", it) }
            return null
        } catch (uiException: UnsupportedEncodingException) {
            uiException.message?.let { Log.e("TAG", it) }
            return null
        } catch (ikException: InvalidKeyException) {
            ikException.message?.let { Log.e("TAG", it) }
            return null
        }
    }

    /**
     * Decrypt a string using AES symmetric encryption method.
     *
     * @param message contains the encrypted text that is being decrypted
     */

    fun decrypt(message: String): String? {
        try {
            // This is thrown inside the try but matches no catch clause, so it reaches the caller.
            if (secretKey == null) {
                throw IllegalArgumentException("Trying to access the Encryptor without open the encryption.Please open the Encryptor first.")
            }
            val cipher = Cipher.getInstance(encryptionAlgorithm)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val encryptText = message.toByteArray(Charset.forName("UTF-8"))
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which also
            // reaches the caller.
            val decode: ByteArray = base64Decryption(encryptText)
            // A doFinal failure such as BadPaddingException is logged and falls through to the
            // null return.
            return String(cipher.doFinal(decode), Charsets.UTF_8)
        } catch (nsaException: NoSuchAlgorithmException) {
            nsaException.message?.let { Log.e("TAG", it) }
        } catch (nspException: NoSuchPaddingException) {
            nspException.message?.let { Log.e("TAG", it) }
        } catch (ibsException: IllegalBlockSizeException) {
            ibsException.message?.let { Log.e("TAG", it) }
        } catch (ikException: InvalidKeyException) {
            ikException.message?.let { Log.e("TAG", it) }
        } catch (bpException: BadPaddingException) {
            bpException.message?.let { Log.e("TAG", it) }
        } catch (uiException: UnsupportedEncodingException) {
            uiException.message?.let { Log.e("TAG", it) }
        }
        return null
    }

    private fun base64Decryption(value: ByteArray): ByteArray {
        return Base64.decode(value, Base64.DEFAULT)
    }

    companion object {
        /**
         * The companion makes the key static, so it lasts until the process ends or openEncryption
         * replaces it.
         */
        private var secretKey: SecretKey? = null
    }
}
