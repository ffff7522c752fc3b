/*
 * Bridges CountAction to RxJava: the Completable completes on success, and getOrThrow makes it
 * error with the failure's exception.
 */
package ch.tutti.common_domain.usecases

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class CountActionRx(private val countAction: CountAction) {
    operator fun invoke(): Completable {
        return rxCompletable {
            countAction().getOrThrow()
        }
    }
}
