/*
 * Authentication contract: login returns Info2, while register and resetPassword return a Message,
 * each as a single Rx value.
 */
package ch.tutti.data.repository.authentication

import ch.tutti.api.models.accounts.Info2
import ch.tutti.data.model.Message
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password
import io.reactivex.Single

interface AuthenticationRepository {

    fun login(email: Email, password: Password): Single<Info2>

    fun register(
        email: Email,
        password: Password,
        passwordConfirmation: Password
    ): Single<Message>

    fun resetPassword(email: Email): Single<Message>
}
