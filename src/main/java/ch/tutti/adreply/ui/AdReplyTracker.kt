/*
 * Reports ad-reply screen views and reply submissions to analytics through the trackScreen and
 * trackEvent builders. Screen views go only to the Firebase dispatcher and are tagged with the PDP
 * pages content group. A sent reply produces a detailed Firebase event followed by a separate
 * event to the Appsflyer dispatcher.
 */
package ch.tutti.adreply.ui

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
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.common.TrackingItemMapper
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.legacy.Item

class AdReplyTracker constructor(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher,
    private val trackingItemMapper: TrackingItemMapper
) {
    /**
     * Logs the generic unnamed-view screen rather than a reply-specific one, so the content group
     * is its only property.
     */
    fun trackMessageReplyFormWithErrors() {
        trackScreen(Name(TrackingScreen.UnnamedView.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    fun trackAdReplyOpened() {
        trackScreen(Name(TrackingScreen.ItemReplyStart.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Sends two events in order: the detailed Firebase event first, then an Appsflyer event with
     * no properties.
     */
    fun trackMessageReplySent(ad: Item, quickReplyItem: QuickReplyItem) {
        trackEvent(Name(TrackingEvent.ItemReplySubmitted.value)) {
            on { firebaseDispatcher }
            // Adds the properties that trackingItemMapper builds from the ad, ahead of the fixed
            // properties below.
            with(trackingItemMapper(ad))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ReplyTemplate.value)
                // The template's title, not an identifier, is recorded as the reply template
                // value.
                value(quickReplyItem.title)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }

        trackEvent(Name(AppsflyerEventTypes.AD_REPLY.eventType)) {
            on { appsflyerDispatcher }
        }
    }

}
