/*
 * Reports the account-registration flow to analytics: each public method builds an event or screen
 * view with the trackEvent or trackScreen DSL and routes it to a dispatcher through `on`. Firebase
 * receives the start, completion and failure events and the form screen view; the three events
 * share the auth provider, screen, email and content group properties. Appsflyer receives only a
 * property-less account-creation event, and only on success. The class keeps no state beyond the
 * two dispatchers, so the methods can be called in any order.
 */
package ch.tutti.authentication.ui.register

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.AppsflyerEventTypes
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on as onScreen
import ch.tutti.analytics.screen.trackScreen

class RegistrationTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher
) {

    fun trackRegistrationStarted(userEmail: String?) {
        trackEvent(Name(TrackingEvent.AccountCreationStarted.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.AuthProvider.value)
                value(TrackingValue.PlatformName.value)
            }
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingValue.UnnamedView.value)
            }
            with {
                name(TrackingProperty.UserEmail.value)
                // A null email is sent as an empty string, so the property is present on every
                // start event.
                value(userEmail.orEmpty())
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.RegistrationForm.value)
            }
        }
    }

    fun trackRegistrationCompleted(userEmail: String) {
        trackEvent(Name(TrackingEvent.AccountCreationCompleted.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.AuthProvider.value)
                value(TrackingValue.PlatformName.value)
            }
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingValue.UnnamedView.value)
            }
            with {
                name(TrackingProperty.UserEmail.value)
                value(userEmail)
            }
            with {
                // Completion and failure share the AccountCreationCompleted event name, so this
                // flag is the only property that tells them apart.
                name(TrackingProperty.Success.value)
                value(true)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.RegistrationForm.value)
            }
        }
        // A second, separate event built after the Firebase one; it carries no properties, so the
        // email and success flag stay with Firebase.
        trackEvent(Name(AppsflyerEventTypes.ACCOUNT_CREATION.eventType)) {
            on { appsflyerDispatcher }
        }
    }

    fun trackRegistrationFailed(userEmail: String) {
        // Same name and properties as the completed event except Success, and nothing is sent to
        // Appsflyer.
        trackEvent(Name(TrackingEvent.AccountCreationCompleted.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.AuthProvider.value)
                value(TrackingValue.PlatformName.value)
            }
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingValue.UnnamedView.value)
            }
            with {
                name(TrackingProperty.UserEmail.value)
                value(userEmail)
            }
            with {
                name(TrackingProperty.Success.value)
                value(false)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.RegistrationForm.value)
            }
        }
    }

    fun trackRegistrationScreenOpened() {
        trackScreen(Name(TrackingScreen.AccountCreationForm.value)) {
            // `onScreen` is the screen DSL's `on`, aliased on import to avoid clashing with the
            // event DSL's `on`; the screen view carries no properties.
            onScreen { firebaseDispatcher }
        }
    }
}
