package ch.tutti.data.cipher

/** Exception thrown when general decryption failure occurs. */
data class DecryptionException(override val cause: Throwable?) : CipherException(cause)
