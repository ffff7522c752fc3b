/*
 * Bridges the Rx refresh into a suspend call, turning completion or error into a Result value.
 */
package ch.tutti.data

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine

class RefreshFilterConfig(
    private val refreshFilterConfigRx: RefreshFilterConfigRx,
) {
    suspend operator fun invoke(): Result<Unit> = suspendCancellableCoroutine { continuation ->
        refreshFilterConfigRx()
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // Cancelling the coroutine disposes the Rx subscription, so cancellation
                    // reaches the upstream refresh.
                    continuation.invokeOnCancellation { d.dispose() }
                }

                override fun onComplete() {
                    continuation.resume(Result.success(Unit), null)
                }

                override fun onError(e: Throwable) {
                    // Errors resume as Result.failure, so the awaiting caller gets a value instead
                    // of a thrown exception.
                    continuation.resume(Result.failure(e), null)
                }
            })
    }
}
