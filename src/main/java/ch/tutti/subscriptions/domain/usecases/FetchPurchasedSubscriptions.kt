/*
 * Bridges the Rx purchase fetch into a suspend function that waits for the Single and resumes with
 * its Result. Errors the Single signals come back as Result.failure instead of being thrown.
 * Cancelling the coroutine disposes the subscription.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.billing.Purchase
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FetchPurchasedSubscriptions(
    private val fetchPurchasedSubscriptionsRx: FetchPurchasedSubscriptionsRx,
) {
    suspend operator fun invoke(planIds: List<String>): Result<List<Purchase>> = suspendCancellableCoroutine { cont ->
        fetchPurchasedSubscriptionsRx(planIds).subscribe(
            object : SingleObserver<Result<List<Purchase>>> {
                override fun onSubscribe(d: Disposable) {
                    // Disposing here stops the Rx work when the caller's coroutine is cancelled,
                    // so no result is delivered after cancellation.
                    cont.invokeOnCancellation {
                        d.dispose()
                    }
                }

                override fun onError(e: Throwable) {
                    cont.resume(Result.failure(e))
                }

                override fun onSuccess(t: Result<List<Purchase>>) {
                    cont.resume(t)
                }
            },
        )
    }
}
