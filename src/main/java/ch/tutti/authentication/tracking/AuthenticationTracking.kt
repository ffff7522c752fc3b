/*
 * Sends authentication start and completion events to the Segment dispatcher, each tagged with the
 * provider that handled the login.
 */
package ch.tutti.authentication.tracking

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.TrackAnalyticsEvent
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.segment.SegmentDispatcher
import java.util.Locale

class AuthenticationTracking(
    private val segmentDispatcher: SegmentDispatcher,
) {

    fun trackAuthenticationStarted() {
        trackEventOnSegment(name = "Login Started")
    }

    fun trackAuthenticationCompleted() {
        trackEventOnSegment(name = "Login Completed")
    }

    private fun trackEventOnSegment(
        name: String,
        provider: AuthProvider = AuthProvider.TUTTI,
        attach: TrackAnalyticsEvent.() -> Unit = {},
    ) {
        trackEvent(name = Name(name)) {
            on { segmentDispatcher }
            with {
                name("authProvider")
                // The enum name is lowercased with the device's default locale before being sent
                // as the authProvider value.
                value(provider.name.lowercase(Locale.getDefault()))
            }
            // Runs after the provider property is added, letting callers append more properties;
            // both current callers leave it empty.
            attach()
        }
    }

}
