/*
 * Singleton network failure with no cause, so every use shares one instance.
 */
package ch.tutti.data.api.network

data object GeoBlockedException : NetworkException(null)
