/*
 * Repository over the login and registration APIs. Each method unwraps the Email and Password
 * wrappers into their raw values and returns the API's Single. Login and register are subscribed
 * on the io scheduler; resetPassword sets no scheduler, so its thread depends on the API call and
 * on the subscriber.
 */
package ch.tutti.data.repository.authentication

import ch.tutti.api.models.accounts.Info2
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.LoginApi
import ch.tutti.data.api.RegistrationApi
import ch.tutti.data.model.Message
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password
import io.reactivex.Single

class AuthenticationDataSource(
    private val loginApi: LoginApi,
    private val registrationApi: RegistrationApi,
    private val schedulers: AppSchedulers
) : AuthenticationRepository {

    override fun login(email: Email, password: Password): Single<Info2> =
        loginApi.login(email.value, password.value).subscribeOn(schedulers.io)

    /**
     * The password and its confirmation are not compared here; both are sent exactly as given.
     */
    override fun register(
        email: Email,
        password: Password,
        passwordConfirmation: Password
    ): Single<Message> = registrationApi.register(
        email.value,
        password.value,
        passwordConfirmation.value
    ).subscribeOn(schedulers.io)

    override fun resetPassword(email: Email): Single<Message> = loginApi.resetPassword(email.value)
}
