/*
 * Wraps a subscription type string in a serializable inline value class.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class SubscriptionType(val value: String) : Serializable
