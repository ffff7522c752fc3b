package ch.tutti.data.domain.push

import io.reactivex.Single
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle

/**
 * The device's current push registration token, once it is known.
 */
class GetRegisteredDeviceToken(
    private val getDeviceToken: GetDeviceToken,
) {
    operator fun invoke(): Single<String> = rxSingle { getDeviceToken().first() }
}
