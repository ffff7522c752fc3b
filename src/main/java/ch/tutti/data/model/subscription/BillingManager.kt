package ch.tutti.data.model.subscription

/**
 * UNKNOWN covers any billing source string the adapter does not match.
 */
enum class BillingManager {
    CHARGEBEE,

    // Google Play Billing Service
    GOOGLE_PLAY,

    // Apple ITunes Store
    ITUNES,
    UNKNOWN
}
