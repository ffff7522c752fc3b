/*
 * Adapts DenyUnauthorized to RxJava: the Completable completes when the check succeeds and errors
 * with its exception when it fails.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.core.rx.safeOnComplete
import ch.tutti.core.rx.safeOnError
import io.reactivex.Completable

class DenyUnauthorizedRx(private val denyUnauthorized: DenyUnauthorized) {
    operator fun invoke(): Completable {
        // The check runs inside create, so each subscription reruns it against the session at that
        // moment.
        return Completable.create { emitter ->
            denyUnauthorized().fold(
                onSuccess = {
                    emitter.safeOnComplete()
                },
                onFailure = { error ->
                    emitter.safeOnError(error ?: Exception("Error on deny unauthorized rx"))
                }
            )
        }
    }
}
