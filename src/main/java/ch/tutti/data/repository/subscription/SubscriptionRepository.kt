/*
 * Defines the subscription contract. It offers synchronous access to the current subscription and
 * the photo slot limit, an observable advertisement flag, and RxJava operations to refresh the
 * subscription, look up a plan, verify a Google Play purchase and fetch free bump counts.
 */
package ch.tutti.data.repository.subscription

import ch.tutti.data.model.Message
import ch.tutti.data.model.billing.GooglePlayPurchase
import ch.tutti.data.model.promote.AvailableBumps
import ch.tutti.data.model.subscription.Plan
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.data.model.subscription.Subscription
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface SubscriptionRepository {
    val hasAdvertisements: Observable<Boolean>
    val subscription: Subscription?

    fun setSubscription(subscription: Subscription?)
    fun getMaxPhotoSlots(): Int
    fun clearSubscription()
    fun updateSubscription(): Completable
    fun getSubscriptionPlan(planId: PlanId): Single<Plan>
    fun verifyPayment(googlePlayPurchase: GooglePlayPurchase): Single<Message>
    fun getFreeBumpCount(): Single<AvailableBumps>
}
