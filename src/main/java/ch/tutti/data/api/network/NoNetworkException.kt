/*
 * Network failure that always wraps a non-null underlying throwable as its cause.
 */
package ch.tutti.data.api.network

class NoNetworkException(error: Throwable) : NetworkException(error)
