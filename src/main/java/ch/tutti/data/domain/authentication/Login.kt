/*
 * Logs in with email and password, then builds the session from the returned account info. Network
 * errors go through the error handler first.
 */
package ch.tutti.data.domain.authentication

import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.domain.error.handleNetworkErrors
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password
import ch.tutti.data.repository.authentication.AuthenticationRepository
import io.reactivex.Completable

class Login(
    private val authenticationRepository: AuthenticationRepository,
    private val createSession: CreateSession,
    private val errorHandler: ErrorHandler
) {

    operator fun invoke(email: Email, password: Password): Completable {
        return authenticationRepository.login(email, password)
            .handleNetworkErrors(errorHandler)
            .flatMapCompletable { info -> createSession(info) }
    }
}
