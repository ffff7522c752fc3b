/*
 * A single shared exception object signalling a subscription that was not found.
 */
package ch.tutti.common_domain.error

object SubscriptionNotFoundException : Exception()
