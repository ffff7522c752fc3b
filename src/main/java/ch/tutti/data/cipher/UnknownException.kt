/*
 * A cipher failure object with no cause, used when a key or cipher is null.
 */
package ch.tutti.data.cipher

data object UnknownException : CipherException(cause = null)
