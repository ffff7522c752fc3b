package ch.tutti.api

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.api.models.errors.ErrorEnum
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.core.logging.createLogger
import com.android.volley.RequestQueue

/**
 * Handles api errors depending on whether the current session is authenticated or anonymous.
 * @param sessionRepository Required for checking if we are logged in or not.
 * @param preferencesRepository Required for clearing the api device hash.
 * @param requestQueue Required for clearing the request queue.
 */
class HandleApiError(
    private val sessionRepository: SessionRepository,
    private val preferencesRepository: PreferencesRepository,
    private val requestQueue: RequestQueue,
) {
    private fun getSession() = sessionRepository.session

    /**
     * Handles the given api error.
     *
     * @return `true` if the request was retried, `false` otherwise.
     */
    operator fun invoke(
        statusCode: Int,
        error: ErrorBodyDto?,
        requestBuilder: TuttiApiRequestBuilder<*>,
    ): Boolean {
        // The session is read once per call, so one error is handled under a single session state
        // even if it changes meanwhile.
        val session = getSession()
        return if (session is Session.AuthenticatedSession) {
            handleAuthenticatedError(statusCode, error, requestBuilder)
        } else {
            handleAnonymousError(statusCode, error, requestBuilder)
        }
    }

    private fun handleAuthenticatedError(
        statusCode: Int,
        error: ErrorBodyDto?,
        requestBuilder: TuttiApiRequestBuilder<*>,
    ): Boolean {
        // Device-hash errors take priority over status code and session state; a true result here
        // means the request was already re-sent.
        val generalErrorHandled = handleGeneralError(error, requestBuilder)
        if (generalErrorHandled) return true

        // Only a 403 with an api error body gets specific handling; every other status, or a
        // missing body, returns false without side effects.
        return if (statusCode == 403 && getHasErrors(error)) {
            when (error?.api?.error) {
                ErrorEnum.API_SESSION_ID_MISSING -> {
                    // Cancel all pending requests.
                    requestQueue.cancelAll { true }
                    false
                }
                // For any other error with a 403 status code we just return false.
                else -> false
            }
        } else {
            // All other errors return false
            false
        }
    }

    private fun handleAnonymousError(
        statusCode: Int,
        error: ErrorBodyDto?,
        requestBuilder: TuttiApiRequestBuilder<*>,
    ): Boolean {
        val generalErrorHandled = handleGeneralError(error, requestBuilder)
        if (generalErrorHandled) return true

        return if (statusCode == 403 && getHasErrors(error)) {
            when (error?.api?.error) {
                ErrorEnum.API_UUID_MISSING,
                ErrorEnum.API_UUID_INVALID,
                -> {
                    // Only logs; the request is not retried, so callers see false for missing or
                    // invalid UUID errors.
                    createLogger().error("Error resetting UUID", sessionRepository)
                    false
                }
                else -> false
            }
        } else {
            false
        }
    }

    /**
     * Handles errors independent of the status code and session state.
     */
    private fun handleGeneralError(
        error: ErrorBodyDto?,
        requestBuilder: TuttiApiRequestBuilder<*>,
    ): Boolean = when (error?.api?.error) {
        // Each error of these kinds triggers a fresh execute, so a server that keeps answering
        // with them causes repeated retries.
        ErrorEnum.API_DEV_MISSING,
        ErrorEnum.API_DEV_LIMIT_REACHED,
        -> {
            // We retry the request with a new device hash.
            preferencesRepository.resetApiDeviceHash()
            requestBuilder.execute()
            true
        }
        // Ignore these and continue.
        else -> false
    }

    /**
     * Check if the errorBody has api errors.
     *
     * @return [Boolean] `true` if the api error is present, `false` otherwise.
     */
    private fun getHasErrors(errorBody: ErrorBodyDto?) = errorBody?.api != null
}
