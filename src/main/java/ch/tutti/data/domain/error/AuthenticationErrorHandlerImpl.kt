/*
 * Turns failed calls into session-aware errors. Errors that are not AuthenticationException pass
 * through untouched. If the current session is authenticated, the handler logs an error, clears
 * the user data and returns an UnauthenticatedException. Otherwise it logs a warning and returns
 * the original exception. The two private log helpers only build messages, so the outcome depends
 * on just the error type and the session state.
 */
package ch.tutti.data.domain.error

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.core.logging.createLogger
import ch.tutti.data.api.network.AuthenticationException
import ch.tutti.data.api.network.NetworkException
import ch.tutti.data.domain.profile.ClearUserData

class AuthenticationErrorHandlerImpl(
    private val sessionRepository: SessionRepository,
    private val clearUserData: ClearUserData,
) : AuthenticationErrorHandler {

    override suspend fun handle(error: Throwable): Throwable {
        // Non-authentication errors return before the session is read, so they are never logged
        // and never clear data.
        if (error !is AuthenticationException) return error
        // An authenticated session gets its user data cleared and is reported as unauthenticated;
        // otherwise the original error is passed on.
        return if (sessionRepository.session is Session.AuthenticatedSession) {
            logAuthenticated(error)
            // User data is cleared before the new exception is built, so callers get the exception
            // only after the cleanup call has returned.
            clearUserData()
            // The message is null when the error has no body or the body has no api part.
            UnauthenticatedException(error, error.body?.api?.message)
        } else {
            logUnauthenticated(error)
            error
        }
    }

    private fun logUnauthenticated(error: NetworkException) {
        // Other AuthenticationException subtypes reach neither branch and are not logged.
        if (error is AuthenticationException.ForbiddenException) {
            logger.warn(
                "ForbiddenException encountered: errorState = ${
                error.body?.api?.error
                }. Current session is not authenticated ==> Trying to initialize the session by creating new user id.",
                this,
            )
        } else if (error is AuthenticationException.UnauthorizedException) {
            logger.warn(
                "Unauthorized encountered: errorState = ${error.body?.api?.error}. Current session is not authenticated ==> Trying to initialize the session by creating new user id.",
                this,
            )
        }
    }

    private fun logAuthenticated(error: NetworkException) {
        // Both known subtypes log at error level here, while the unauthenticated path logs at
        // warn.
        when (error) {
            is AuthenticationException.ForbiddenException -> {
                logger.error(
                    "Unauthorized encountered: errorState = ${error.body?.api?.error}. Current session is authenticated ==> trigger re-login",
                    this,
                )
            }
            is AuthenticationException.UnauthorizedException -> {
                logger.error(
                    "Unauthorized encountered: errorState = ${error.body?.api?.error}. Current session is authenticated ==> trigger re-login",
                    this,
                )
            }
            else -> Unit
        }
    }

    /**
     * The logger is created on first use, the first time a log helper runs.
     */
    private val logger by lazy { createLogger() }
}
