/*
 * Wraps the coroutine-based application status fetch in an RxJava Single so that Rx-based callers
 * can subscribe to it.
 */
package ch.tutti.maintenace.domain

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.splash.domain.usecase.FetchApplicationStatus
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class FetchApplicationStatusRx(
    private val fetchApplicationStatus: FetchApplicationStatus,
) {
    operator fun invoke(): Single<ApplicationStatusDto> =
        rxSingle {
            // Inside rxSingle, a thrown exception reaches subscribers through onError, so a
            // missing status fails the Single instead of emitting null.
            fetchApplicationStatus().getOrThrow() ?: throw Exception("Missing application status")
        }
}
