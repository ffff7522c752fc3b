package ch.tutti.authentication.domain.tracking

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.authentication.tracking.AuthenticationTracking
import ch.tutti.analytics.screen.on as onScreen

/**
 * Login and password-reset tracking: Segment through [AuthenticationTracking], Firebase here.
 */
class AuthenticationTracker(
    private val authenticationTracking: AuthenticationTracking,
    private val firebaseDispatcher: FirebaseDispatcher,
) {

    fun trackAuthenticationStarted() {
        authenticationTracking.trackAuthenticationStarted()
        trackLoginEvent(TrackingEvent.LoginStarted)
    }

    fun trackAuthenticationCompleted() {
        authenticationTracking.trackAuthenticationCompleted()
        trackLoginEvent(TrackingEvent.LoginCompleted)
    }

    fun trackAuthenticationFailed() {
        trackLoginEvent(TrackingEvent.LoginFailed)
    }

    fun trackResetPasswordOpened() {
        trackScreen(Name(TrackingScreen.PasswordRecovery.value)) {
            onScreen { firebaseDispatcher }
        }
    }

    private fun trackLoginEvent(event: TrackingEvent) {
        trackEvent(Name(event.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.AuthProvider.value)
                value(TrackingValue.PlatformName.value)
            }
        }
    }
}
