/*
 * Records screen views for ad lists on the Firebase dispatcher. Each method passes a screen Name
 * to trackScreen, targets the injected dispatcher through on, and adds a ContentGroup property set
 * to MyAdsPages through with.
 */
package ch.tutti.li.base.tracker

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with

class AdsTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    /**
     * Uses the MyItemList screen name.
     */
    fun trackMyAdsList() {
        trackScreen(Name(TrackingScreen.MyItemList.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
    }

    /**
     * Attaches the same content group as trackMyAdsList, but under the UnnamedView screen name.
     */
    fun trackProfileAdsList() {
        trackScreen(Name(TrackingScreen.UnnamedView.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
    }
}
