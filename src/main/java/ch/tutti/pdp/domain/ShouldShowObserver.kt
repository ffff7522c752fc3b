/*
 * Resumes a cancellable continuation with the Single's outcome wrapped in a Result, so errors
 * reach the coroutine as values rather than thrown exceptions.
 */
package ch.tutti.pdp.domain

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CancellableContinuation

class ShouldShowObserver(
    private val cont: CancellableContinuation<Result<Boolean>>,
) : SingleObserver<Boolean> {
    override fun onSubscribe(d: Disposable) {
        // Cancelling the coroutine disposes the Rx subscription.
        cont.invokeOnCancellation { d.dispose() }
    }

    override fun onSuccess(t: Boolean) {
        cont.resume(Result.success(t), null)
    }

    override fun onError(e: Throwable) {
        cont.resume(Result.failure(e), null)
    }
}
