/*
 * Typed wrapper for a subscription type string, inlined to a bare String where possible.
 */
package ch.tutti.data.model.ad

@JvmInline
value class SubscriptionType(val value: String)
