/*
 * Holds one subscription in a field, where save overwrites it and get returns null before any save
 * or after clear.
 */
package ch.tutti.data.cache

import ch.tutti.data.model.subscription.Subscription

class SubscriptionMemoryCache : SubscriptionCache {

    private var subscription: Subscription? = null

    override fun get(): Subscription? = subscription

    override fun save(subscription: Subscription) {
        this.subscription = subscription
    }
    
    override fun clear() {
        subscription = null
    }
}
