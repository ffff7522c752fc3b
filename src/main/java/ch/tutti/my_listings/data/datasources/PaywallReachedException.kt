package ch.tutti.my_listings.data.datasources

/**
 * Signals that a request ran into the paywall.
 */
internal object PaywallReachedException : Exception()
