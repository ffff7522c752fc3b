/*
 * Sealed unchecked base for network failures; subclasses must share this package and module.
 */
package ch.tutti.data.api.network

sealed class NetworkException(error: Throwable?) : RuntimeException(error)
