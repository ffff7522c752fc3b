package ch.tutti.authentication.domain.usecases

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * [Login] for Rx callers.
 */
class LoginRx(private val login: Login) {
    operator fun invoke(email: Email, password: Password): Completable =
        rxCompletable { login(email, password).getOrThrow() }
}
