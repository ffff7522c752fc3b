package ch.tutti.marketing.tracking

/**
 * Screen names used for marketing tracking.
 */
enum class MarketingTrackingScreen(val value: String) {
    /**
     * The value is the exact string sent as a screen name, so renaming it changes tracked data.
     */
    HomePage("HomePage"),
}
