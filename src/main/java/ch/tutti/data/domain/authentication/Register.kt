/*
 * Submits a registration and returns the server's Message, with network errors passed through the
 * error handler. Unlike Login, it creates no session.
 */
package ch.tutti.data.domain.authentication

import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.domain.error.handleNetworkErrors
import ch.tutti.data.model.Message
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password
import ch.tutti.data.repository.authentication.AuthenticationRepository
import io.reactivex.Single

class Register(
    private val repository: AuthenticationRepository,
    private val errorHandler: ErrorHandler
) {

    operator fun invoke(email: Email, password: Password, confirmPassword: Password): Single<Message> {
        // This code does not compare the two passwords; both are passed to the repository.
        return repository.register(email, password, confirmPassword)
            .handleNetworkErrors(errorHandler)
    }
}
