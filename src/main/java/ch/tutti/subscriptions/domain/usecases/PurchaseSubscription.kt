/*
 * Turns the Rx purchase stream from PurchaseSubscriptionRx into a suspend call. The first emitted
 * purchase list, or the first error, resumes the coroutine as a Result. Cancelling the coroutine
 * disposes the Rx subscription.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.Subscription
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine

class PurchaseSubscription(
    private val purchaseSubscriptionRx: PurchaseSubscriptionRx,
) {
    suspend operator fun invoke(
        subscription: Subscription
    ): Result<List<Purchase>> = suspendCancellableCoroutine { continuation ->
        purchaseSubscriptionRx(subscription)
            .subscribe(object : Observer<List<Purchase>> {
                override fun onSubscribe(d: Disposable) {
                    // Dispose the Rx subscription when the coroutine is cancelled
                    continuation.invokeOnCancellation {
                        d.dispose()
                    }
                }

                // The first list emitted becomes the successful result, with no extra cancellation
                // handler passed to resume.
                override fun onNext(t: List<Purchase>) {
                    continuation.resume(Result.success(t), null)
                }

                // Errors are wrapped in Result.failure instead of thrown, so callers check the
                // Result rather than catch.
                override fun onError(e: Throwable) {
                    continuation.resume(Result.failure(e), null)
                }

                // Completing without any emission resumes nothing, so the coroutine stays
                // suspended until it is cancelled.
                override fun onComplete() {}
            })
    }
}
