/*
 * Sends image picker analytics events through the Firebase dispatcher. Each method builds one
 * named event, routes it to that dispatcher and attaches the same content group property with the
 * PDP pages value, so the four events differ only in their name.
 */
package ch.tutti.image_picker.picker

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher

/**
 * Koin's factory registration resolves this dispatcher from the container each time a tracker is
 * created.
 */
internal class ImagePickerTracker(
    private val firebaseDispatcher: FirebaseDispatcher
) {
    fun trackAdImageLimitReached() {
        trackEvent(name = Name(value = TrackingEvent.AdImageLimitReached.value)) {
            on { firebaseDispatcher }
            // The property name and its value are set together in this block, and the identical
            // pair is repeated in every method below.
            with {
                name(TrackingProperty.ContentGroup.value)
                value(value = TrackingValue.PdpPages.value)
            }
        }
    }

    fun trackAdCameraClick() {
        trackEvent(name = Name(value = TrackingEvent.AdImageCameraSelected.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(value = TrackingValue.PdpPages.value)
            }
        }
    }

    fun trackAdSelectImages() {
        trackEvent(name = Name(value = TrackingEvent.AdImagesSelected.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(value = TrackingValue.PdpPages.value)
            }
        }
    }

    fun trackAdImageMarked() {
        trackEvent(name = Name(value = TrackingEvent.AdImageMarked.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(value = TrackingValue.PdpPages.value)
            }
        }
    }
}
