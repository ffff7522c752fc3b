/*
 * Keeps the active subscription in a cache and mirrors it into the hasAdvertisements subject.
 * Callers can read the current plan synchronously and observe whether ads should show.
 * updateSubscription fetches the active subscription on the io scheduler and then either stores it
 * through setSubscription or clears the cache. The other operations pass straight through to the
 * subscription API, and verifyPayment also runs on the io scheduler.
 */
package ch.tutti.data.repository.subscription

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.SubscriptionApi
import ch.tutti.data.cache.SubscriptionCache
import ch.tutti.data.model.Message
import ch.tutti.data.model.billing.GooglePlayPurchase
import ch.tutti.data.model.subscription.Plan
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.data.model.subscription.Subscription
import ch.tutti.data.model.subscription.SubscriptionVerification
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

internal class SubscriptionProvider(
    private val api: SubscriptionApi,
    private val subscriptionCache: SubscriptionCache,
    private val schedulers: AppSchedulers
) : SubscriptionRepository {

    /**
     * Starts as true, so ads show until a subscription whose plan has noAdvertisements is set. New
     * subscribers get the latest value replayed.
     */
    override val hasAdvertisements: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    override val subscription: Subscription?
        get() = subscriptionCache.get()

    override fun setSubscription(subscription: Subscription?) {
        subscriptionCache.save(subscription!!)
        // Emits the inverse of the plan's noAdvertisements flag. For example, a plan with
        // noAdvertisements true emits false.
        hasAdvertisements.onNext(subscription.plan.features.noAdvertisements.not())
    }

    override fun getMaxPhotoSlots(): Int {
        // Falls back to 5 slots when no subscription is cached or any step of the plan/features
        // chain is null.
        return subscription?.plan?.features?.maxImages ?: MAX_SLOTS_NO_SUBSCRIPTION
    }

    override fun clearSubscription() {
        subscriptionCache.clear()
        hasAdvertisements.onNext(true)
    }

    override fun updateSubscription(): Completable =
        api.getActiveSubscription()
            .subscribeOn(schedulers.io)
            .map { subscription ->
                if (subscription.plan.id != PlanId.UNKNOWN) setSubscription(subscription)
                else subscriptionCache.clear()
            }
            .ignoreElement()

    override fun getSubscriptionPlan(planId: PlanId): Single<Plan> = api
        .getSubscriptionPlans()
        .map { plans -> plans.items.first { it.id == planId } }

    /**
     * Copies the purchase fields one to one into the verification request; the sku becomes
     * androidSubscriptionId.
     */
    override fun verifyPayment(googlePlayPurchase: GooglePlayPurchase): Single<Message> =
        api.verifySubscription(
            SubscriptionVerification(
                androidSubscriptionId = googlePlayPurchase.sku,
                purchaseToken = googlePlayPurchase.purchaseToken,
                orderId = googlePlayPurchase.orderId,
                signature = googlePlayPurchase.signature,
                responseJson = googlePlayPurchase.jsonResponse
            )
        )
            .subscribeOn(schedulers.io)

    override fun getFreeBumpCount() = api.getFreeBumpCount()

    companion object {
        private const val MAX_SLOTS_NO_SUBSCRIPTION: Int = 5
    }
}
