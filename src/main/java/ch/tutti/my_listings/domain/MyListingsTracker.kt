/*
 * Sends analytics events for actions on the My Listings screens, all routed through the injected
 * Firebase dispatcher. Each deletion method sends two events in turn: first an event specific to
 * the chosen reason, then a shared deleted-by-user event. That shared event carries the deletion
 * reason, the mapped listing properties and the content group. The paywall methods send one event
 * each, tagged with the same content group. The class keeps no state beyond its two collaborators,
 * so its methods can be called in any order.
 */
package ch.tutti.my_listings.domain

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.common.TrackingListingItemMapper
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.CatalogItem

class MyListingsTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val trackingListingItemMapper: TrackingListingItemMapper,
) {
    /**
     * Deletion path for the platform-sale reason: the sold-on-platform event goes out before the
     * shared deletion event, and both carry the My Ads content group.
     */
    fun trackDeleteItemSoldOnClassifiedsPlatform(item: CatalogItem.ListingItem) {
        trackEvent(Name(TrackingEvent.ItemSoldOnPlatform.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
        trackEvent(Name(TrackingEvent.ItemDeletedByUser.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.DeletionReason.value)
                value(DeletionReason.SOLD_ON_CLASSIFIEDS_PLATFORM.toString())
            }
            // Adds the properties that trackingListingItemMapper builds from the listing, placed
            // between the reason and the content group, so the deletion event describes which item
            // was removed.
            with(trackingListingItemMapper.invoke(item))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
    }

    /**
     * Same two-event shape as the platform-sale path, differing only in the first event name and
     * the SOLD_ELSEWHERE reason.
     */
    fun trackDeleteItemSoldOnOther(item: CatalogItem.ListingItem) {
        trackEvent(Name(TrackingEvent.ItemSoldOffPlatform.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
        trackEvent(Name(TrackingEvent.ItemDeletedByUser.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.DeletionReason.value)
                value(DeletionReason.SOLD_ELSEWHERE.toString())
            }
            with(trackingListingItemMapper.invoke(item))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
    }

    fun trackDeleteItemOther(item: CatalogItem.ListingItem) {
        // Unlike the other two deletion paths, this first event is sent with no properties at all,
        // not even the content group.
        trackEvent(Name(TrackingEvent.ItemDeletedNoReason.value)) {
            on { firebaseDispatcher }
        }
        trackEvent(Name(TrackingEvent.ItemDeletedByUser.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.DeletionReason.value)
                // The reason is sent as the enum's toString() text, so renaming the constant or
                // overriding toString changes the tracked value.
                value(DeletionReason.OTHER.toString())
            }
            with(trackingListingItemMapper.invoke(item))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
    }

    fun trackPaywallShown() {
        trackEvent(Name(TrackingEvent.PaywallShown.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
        }
    }

    /**
     * The button text is sent unchanged as the button description, alongside the content group, on
     * a single paywall contact event.
     */
    fun trackContactButtonClicked(buttonText: String) {
        trackEvent(Name(TrackingEvent.PaywallContactClicked.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.MyAdsPages.value)
            }
            with {
                name(TrackingProperty.ButtonDescription.value)
                value(buttonText)
            }
        }
    }
}
