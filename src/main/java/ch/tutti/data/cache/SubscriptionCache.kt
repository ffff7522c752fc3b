package ch.tutti.data.cache

import ch.tutti.data.model.subscription.Subscription

/**
 * Contract for storing, reading and clearing a single current subscription.
 */
interface SubscriptionCache {
    fun get(): Subscription?
    fun save(subscription: Subscription)
    fun clear()
}
