/*
 * Requests a password reset for an email and returns the resulting Message, with network errors
 * passed through the error handler.
 */
package ch.tutti.data.domain.authentication

import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.domain.error.handleNetworkErrors
import ch.tutti.data.model.Message
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.repository.authentication.AuthenticationRepository
import io.reactivex.Single

class ResetPassword(
    private val repository: AuthenticationRepository,
    private val errorHandler: ErrorHandler
) {

    operator fun invoke(email: Email): Single<Message> {
        // No session or local state is changed here.
        return repository.resetPassword(email)
            .handleNetworkErrors(errorHandler)
    }
}
