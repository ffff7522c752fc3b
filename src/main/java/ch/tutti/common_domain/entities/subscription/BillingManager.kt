/*
 * Enumerates the billing backends a subscription may be handled by, plus UNKNOWN.
 */
package ch.tutti.common_domain.entities.subscription

enum class BillingManager {
    CHARGEBEE,
    GOOGLE_PLAY,
    ITUNES,
    UNKNOWN,
}
