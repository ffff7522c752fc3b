/*
 * Adapts the analytics dispatcher interface to the marketing manager. Only screen views are
 * forwarded, as a "screen_view" event that carries the screen name. Setup, login, logout and plain
 * events do nothing.
 */
package ch.tutti.marketing.tracking

import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import ch.tutti.marketing.MarketingManager
import kotlinx.coroutines.CoroutineScope

internal class MarketingDispatcherImpl(
    private val marketingManager: MarketingManager
) : MarketingDispatcher {

    override fun setup(scope: CoroutineScope) {
        // No-op
    }

    override fun login(userIdentifier: UserIdentifier) {
        // No-op
    }

    override fun logout() {
        // No-op
    }

    override fun dispatch(event: Event) {
        // No-op
    }

    override fun dispatch(screen: Screen) {
        // For example, a screen whose name value is "HomePage" becomes trackEvent("screen_view",
        // mapOf("screen_name" to "HomePage")).
        val emsName = screen.name.value
        marketingManager.trackEvent("screen_view", mapOf("screen_name" to emsName))
    }

    companion object
}
