/*
 * Declares subscription state as a nullable current value plus a Flow. The interface is clearable.
 * Suspending calls set the subscription, fetch plans, fetch the active subscription and the free
 * bump count, and verify a purchase, each returning Result. Only the photo-slot limit is read
 * synchronously.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.AvailableBumps
import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.Subscription
import kotlinx.coroutines.flow.Flow

interface SubscriptionRepository: ClearableRepository {
    val subscription: Subscription?
    val subscriptionFlow: Flow<Subscription?>

    suspend fun setSubscription(subscription: Subscription): Result<Unit>
    fun getMaxPhotoSlots(): Int
    suspend fun fetchFreeBumpCount(): Result<AvailableBumps>
    suspend fun fetchSubscriptionPlans(): Result<List<Plan>>
    suspend fun fetchActiveSubscription(): Result<Subscription>
    /**
     * Success carries a String rather than a Subscription.
     */
    suspend fun verifyPayment(googlePlayPurchase: GooglePlayPurchase): Result<String>
}
