/*
 * Encrypts and decrypts strings with AES-GCM, using a key held in the Android keystore under an
 * alias built from the instance's name. encrypt generates the key, lets the cipher pick the IV and
 * returns IV and ciphertext as text. decrypt parses that text, loads the key by the same alias and
 * reverses the steps. Each step returns a Result, and failures are logged and wrapped in the
 * package's exception types rather than thrown.
 */
package ch.tutti.data.cipher

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import ch.tutti.core.logging.createLogger
import org.slf4j.Logger
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

internal class StringEncryptionCipher(private val name: String) :
    EncryptionCipher<String, String> {

    private val logger: Logger by lazy(this::createLogger)

    companion object {
        private const val GROUPED_BYTE_STR_DELIMITER = ";"
        private const val INPUT_DELIMITER = "|"
    }

    /**
     * Instances built with the same name share one keystore entry; name "token" gives
     * "key_alias_token".
     */
    private val keyAlias: String by lazy { "key_alias_$name" }

    override fun encrypt(input: String): Result<String> {
        val key = getEncryptKey().getOrElse {
            return Result.failure(it)
        }

        val cipher = createCipher().getOrElse {
            return Result.failure(it)
        }

        // The Result types allow a null value, so a null key or cipher becomes UnknownException
        // here instead of reaching init.
        if (key == null || cipher == null) {
            val exception = UnknownException
            logger.error("Encryption is not available", exception)
            return Result.failure(exception)
        }

        return try {
            // No IV is passed, so the provider chooses one; it is read from cipher.iv afterwards
            // and has to travel with the ciphertext, because decrypt needs it.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val encryptedData = cipher.doFinal(toBytes(input))
            // Bytes are written as signed decimal numbers, so [1, -2] becomes "1;-2"; the GCM
            // output carries the authentication tag after the ciphertext.
            val encryptedDataStr = toGroupedStr(encryptedData)

            val iv = cipher.iv
            val ivStr = toGroupedStr(iv)

            // Result format: "<iv bytes>|<encrypted bytes>", each byte list joined by ';'
            Result.success("$ivStr$INPUT_DELIMITER$encryptedDataStr")
        } catch (e: Exception) {
            logger.error("Fail to encrypt data", EncryptionException(e))
            Result.failure(EncryptionException(e))
        }
    }

    override fun decrypt(input: String): Result<String> {
        val key = getDecryptKey().getOrElse {
            return Result.failure(it)
        }

        val cipher = createCipher().getOrElse {
            return Result.failure(it)
        }

        if (key == null || cipher == null) {
            val exception = UnknownException
            logger.error("Decryption is not available", exception)
            return Result.failure(exception)
        }

        return try {
            // Exactly one '|' is expected; an empty string or extra '|' characters fail here.
            val inputStrings = input.split(INPUT_DELIMITER)
            if (inputStrings.size != 2) {
                logger.error("Wrong format of input", IllegalArgumentException())
                return Result.failure(DecryptionException(IllegalArgumentException()))
            }

            // An empty part or a number outside -128..127 throws NumberFormatException, which the
            // catch turns into DecryptionException.
            val iv = splitToBytes(inputStrings[0])
            val data = splitToBytes(inputStrings[1])

            // A wrong key, a wrong IV or altered data fails the 128-bit tag check, so doFinal
            // throws instead of returning bytes.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            Result.success(cipher.doFinal(data)?.let { toStr(it) } ?: "")
        } catch (e: Exception) {
            logger.error("Fail to decrypt data with input:$input", DecryptionException(e))
            return Result.failure(DecryptionException(e))
        }
    }

    /**
     * Generates a new AES key under keyAlias on every call, allowed to encrypt and decrypt, with
     * GCM and no padding to match createCipher.
     */
    private fun getEncryptKey(): Result<SecretKey?> {
        return try {
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
            )
            val specs =
                KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            keyGenerator.init(specs)
            Result.success(keyGenerator.generateKey())
        } catch (e: Exception) {
            logger.error("Fail to generate encryption key", e)
            Result.failure(KeyException(e))
        }
    }

    private fun getDecryptKey(): Result<SecretKey?> {
        return try {
            // A KeyStore must be loaded before use; the Android keystore takes null because it
            // needs no stream or password.
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }

            keyStore.getEntry(keyAlias, null)?.let {
                val entry = it as KeyStore.SecretKeyEntry
                Result.success(entry.secretKey)
            } ?: kotlin.run {
                logger.info(
                    """
                    Decryption key with alias $keyAlias is not found, maybe invalid provider or not encrypt with this key alias yet
                """.trimIndent()
                )
                // A missing alias, such as decrypting before anything was encrypted under this
                // name, is reported as KeyException wrapping NullPointerException.
                Result.failure(KeyException(NullPointerException()))
            }
        } catch (e: Exception) {
            logger.error("Fail to get decryption key", e)
            Result.failure(KeyException(e))
        }
    }

    private fun createCipher(): Result<Cipher?> {
        return try {
            Result.success(Cipher.getInstance("AES/GCM/NoPadding"))
        } catch (e: Exception) {
            logger.error("Fail to initialize cipher", e)
            Result.failure(InitializeCipherException(e))
        }
    }

    /**
     * Both directions use UTF-8, so toBytes and toStr round-trip the input string.
     */
    private fun toStr(bytes: ByteArray): String = String(bytes, Charset.forName("UTF-8"))
    private fun toGroupedStr(bytes: ByteArray) = bytes.joinToString(GROUPED_BYTE_STR_DELIMITER)

    private fun toBytes(text: String) = text.toByteArray(Charset.forName("UTF-8"))
    private fun splitToBytes(text: String) =
        text.split(GROUPED_BYTE_STR_DELIMITER)
            .map { it.toByte() }
            .toByteArray()
}
