/*
 * Network failure requiring a non-null Exception, stored as the RuntimeException cause.
 */
package ch.tutti.data.api.network

class NotFoundException(error: Exception) : NetworkException(error)
