/*
 * Reports screen views in the profile area to Firebase through the analytics screen-tracking DSL.
 * Each method builds one screen event named after a TrackingScreen value. It sends the event to
 * the injected dispatcher through on, and adds a content group property through with. The profile
 * and platform screens fall under profile pages, while rules, terms and security tips fall under
 * help pages. The methods keep no state and can be called in any order.
 */
package ch.tutti.profile.domain

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with

class ProfileTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {

    /**
     * Shares the profile pages content group with trackMyTuttiOpened, so both screens are grouped
     * together in reports.
     */
    fun trackEditProfileOpened() {
        trackScreen(name = Name(TrackingScreen.MyProfile.value)) {
            on {
                firebaseDispatcher
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ProfilePages.value)
            }
        }
    }

    fun trackMyTuttiOpened() {
        trackScreen(name = Name(TrackingScreen.MyPlatform.value)) {
            on {
                firebaseDispatcher
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ProfilePages.value)
            }
        }
    }

    /**
     * This method and the next two differ only in screen name, and all three use the help pages
     * group.
     */
    fun trackRulesAndInformationOpened() {
        trackScreen(name = Name(TrackingScreen.RulesAndInformation.value)) {
            on {
                firebaseDispatcher
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.HelpPages.value)
            }
        }
    }

    fun trackTermsAndConditionsOpened() {
        trackScreen(name = Name(TrackingScreen.TermsAndConditions.value)) {
            on {
                firebaseDispatcher
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.HelpPages.value)
            }
        }
    }

    fun trackSecurityTipsOpened() {
        trackScreen(name = Name(TrackingScreen.SecurityTips.value)) {
            on {
                firebaseDispatcher
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.HelpPages.value)
            }
        }
    }

}
