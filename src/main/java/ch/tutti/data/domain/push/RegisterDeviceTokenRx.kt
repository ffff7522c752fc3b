/*
 * Adapts RegisterDeviceToken into an RxJava Completable.
 */
package ch.tutti.data.domain.push

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class RegisterDeviceTokenRx(
    private val registerDeviceToken: RegisterDeviceToken
) {

    operator fun invoke(token: String? = null): Completable {
        // A failure surfaced by getOrThrow makes the Completable signal onError.
        return rxCompletable { registerDeviceToken(token).getOrThrow() }
    }

}
