/*
 * Reports to analytics that the edit-profile screen was shown. The screen is named by the
 * MyProfile tracking constant, sent through the injected Firebase dispatcher, and tagged with a
 * content-group property set to the profile-pages value.
 */
package ch.tutti.edit_profile.domain.usecases

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with

class EditProfileTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    fun trackEditProfileOpened() {
        trackScreen(Name(TrackingScreen.MyProfile.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ProfilePages.value)
            }
        }
    }
}
