/*
 * Holds the current subscription, observable as a nullable flow or read directly; set and clear
 * report outcomes as Result.
 */
package ch.tutti.subscriptions.data.datasources

import ch.tutti.common_domain.entities.subscription.Subscription
import kotlinx.coroutines.flow.Flow

interface SubscriptionCache {
    val subscriptionFlow: Flow<Subscription?>
    val subscription: Subscription?
    suspend fun set(subscription: Subscription): Result<Unit>
    suspend fun clear(): Result<Unit>
}
