/*
 * Exposes a BeagleManager through its BeagleDispatcher interface and returns that same manager on
 * every read.
 */
package ch.tutti.analytics.beagle

internal class BeagleDispatcherProvider(
    private val beagleManager: BeagleManager,
) {
    val dispatcher: BeagleDispatcher get() = beagleManager
}
