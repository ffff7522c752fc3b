package ch.tutti.data.cipher

/**
 * Sealed base for cipher failures, wrapping the underlying cause as unchecked.
 */
sealed class CipherException(cause: Throwable): RuntimeException(cause)
