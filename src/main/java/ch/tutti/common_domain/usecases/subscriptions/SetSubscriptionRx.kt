/*
 * Wraps SetSubscription as an RxJava 2 Completable that runs the suspending call when subscribed.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.entities.subscription.Subscription
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class SetSubscriptionRx(private val setSubscription: SetSubscription) {

    operator fun invoke(subscription: Subscription): Completable {
        return rxCompletable {
            // Rethrowing the failure makes the Completable signal onError; a successful Result
            // completes it.
            setSubscription.invoke(subscription).onFailure { throw it }
        }
    }

}
