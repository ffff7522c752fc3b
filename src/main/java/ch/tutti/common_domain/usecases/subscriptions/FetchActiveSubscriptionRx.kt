/*
 * Adapts FetchActiveSubscription for RxJava 2 as a Completable that runs the fetch once
 * subscribed.
 */
package ch.tutti.common_domain.usecases.subscriptions

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

public class FetchActiveSubscriptionRx(
    private val fetchActiveSubscription: FetchActiveSubscription,
) {

    public operator fun invoke(): Completable {
        return rxCompletable {
            // The Result is dropped, so only a thrown exception makes the Completable fail.
            fetchActiveSubscription()
        }
    }
}
