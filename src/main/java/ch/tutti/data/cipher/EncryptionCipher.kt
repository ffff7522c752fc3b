package ch.tutti.data.cipher

/**
 * Sealed, so every cipher failure is one of the subtypes declared in this package.
 */
sealed class CipherException(cause: Throwable?) : Exception(cause)

/**
 * Cipher which allows to encrypt and decrypt data.
 */
interface EncryptionCipher<I, O> {
    fun decrypt(input: I): Result<O>
    fun encrypt(input: I): Result<O>
}
