package ch.tutti.data.cipher

/** Exception thrown when the initialization of the cipher fails. */
data class InitializeCipherException(override val cause: Throwable?) : CipherException(cause)
