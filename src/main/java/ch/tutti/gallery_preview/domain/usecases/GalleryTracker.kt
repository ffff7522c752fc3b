/*
 * Records an image gallery screen event through the Firebase dispatcher and attaches the caller's
 * content group as the content-group property. It returns nothing and keeps no state between
 * calls.
 */
package ch.tutti.gallery_preview.domain.usecases

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with

class GalleryTracker(
    private val firebaseDispatcher: FirebaseDispatcher
) {

    fun trackGalleryOpened(contentGroup: String) {
        trackScreen(Name(TrackingScreen.ImageGallery.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(contentGroup)
            }
        }
    }
}
