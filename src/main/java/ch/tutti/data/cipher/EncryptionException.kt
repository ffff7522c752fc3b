package ch.tutti.data.cipher

/** Exception thrown when general encryption failure occurs. */
data class EncryptionException(override val cause: Throwable?) : CipherException(cause)
