package ch.tutti.data.cipher

/** Exception thrown when the key of the cipher fails. */
data class KeyException(override val cause: Throwable?) : CipherException(cause)
