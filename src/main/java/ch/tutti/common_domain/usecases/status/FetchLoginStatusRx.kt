/*
 * Wraps the suspending login-status check as an RxJava Completable; a failed Result is rethrown,
 * so the Completable errors.
 */
package ch.tutti.common_domain.usecases.status

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class FetchLoginStatusRx(
    private val fetchLoginStatus: FetchLoginStatus,
) {
    operator fun invoke(): Completable = rxCompletable { fetchLoginStatus().getOrThrow() }
}
