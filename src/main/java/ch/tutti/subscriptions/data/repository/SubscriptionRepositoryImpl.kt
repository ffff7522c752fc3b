/*
 * Serves subscription data to the domain by combining a local subscription cache with four network
 * requests. Reads of the current subscription, its flow and the photo-slot limit come only from
 * the cache. fetchActiveSubscription is the only network call here that writes back to the cache,
 * storing or clearing it depending on the result. The plan, bump and verification calls pass their
 * request results straight through.
 */
package ch.tutti.subscriptions.data.repository

import ch.tutti.common_domain.entities.AvailableBumps
import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.error.SubscriptionNotFoundException
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.data.network.NetworkRequest
import ch.tutti.subscriptions.data.datasources.SubscriptionCache
import kotlinx.coroutines.flow.Flow

internal class SubscriptionRepositoryImpl(
        private val subscriptionCache: SubscriptionCache,
        private val fetchActiveSubscriptionNetworkRequest: NetworkRequest<Subscription, Unit>,
        private val fetchSubscriptionPlansNetworkRequest: NetworkRequest<List<Plan>, Unit>,
        private val fetchAvailableBumpsNetworkRequest: NetworkRequest<AvailableBumps, Unit>,
        private val verifySubscriptionNetworkRequest: NetworkRequest<String, GooglePlayPurchase>
) : SubscriptionRepository {

    override val subscriptionFlow: Flow<Subscription?> = subscriptionCache.subscriptionFlow

    /**
     * This falls back to 5 images when there is no cached subscription or any link in the plan and
     * features chain is null, for example after clearData.
     */
    override fun getMaxPhotoSlots(): Int = subscriptionCache.subscription?.plan?.features?.maxImages
            ?: DEFAULT_MAX_IMAGES

    override val subscription: Subscription?
        get() = subscriptionCache.subscription

    override suspend fun setSubscription(subscription: Subscription): Result<Unit> {
        return subscriptionCache.set(subscription)
    }

    override suspend fun clearData() {
        subscriptionCache.clear()
    }

    override suspend fun fetchActiveSubscription(): Result<Subscription> {
        val result = fetchActiveSubscriptionNetworkRequest.execute(Unit)

        return if (result.isSuccess) {
            val subscription = result.getOrNull()
                ?: return Result.failure(Exception())
            // Only subscriptions with a known plan are kept in the cache
            if (subscription.plan.id != PlanId.UNKNOWN) {
                // The cache's own Result from set is ignored, so the caller still gets the network
                // result even if caching fails.
                subscriptionCache.set(subscription)
            } else {
                subscriptionCache.clear()
            }
            result
        } else if (result.exceptionOrNull() is SubscriptionNotFoundException) {
            subscriptionCache.clear()
            result
        } else {
            result
        }
    }

    override suspend fun fetchSubscriptionPlans(): Result<List<Plan>> {
        return fetchSubscriptionPlansNetworkRequest.execute(Unit)
    }

    override suspend fun verifyPayment(googlePlayPurchase: GooglePlayPurchase): Result<String> {
        return verifySubscriptionNetworkRequest.execute(googlePlayPurchase)
    }

    override suspend fun fetchFreeBumpCount(): Result<AvailableBumps> {
        return fetchAvailableBumpsNetworkRequest.execute(Unit)
    }

    companion object {
        const val DEFAULT_MAX_IMAGES = 5
    }
}
