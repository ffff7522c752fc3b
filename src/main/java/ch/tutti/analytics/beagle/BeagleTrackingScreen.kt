/*
 * Screen names for Beagle, where each value equals the name of its constant.
 */
package ch.tutti.analytics.beagle

internal enum class BeagleTrackingScreen(val value: String) {
    Home("Home"),
    ProductDetailPage("ProductDetailPage"),
}
