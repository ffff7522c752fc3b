/*
 * Takes a thrown error and suspends until it returns a throwable or null.
 */
package ch.tutti.common_domain.error.handlers

interface AuthenticationErrorHandler {
    suspend fun handle(error: Throwable): Throwable?
}
