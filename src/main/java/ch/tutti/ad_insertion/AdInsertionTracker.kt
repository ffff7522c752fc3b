/*
 * Sends analytics for the ad insertion and ad edit forms and for the promotion product pages. Each
 * method builds screen views or events with the trackScreen and trackEvent builders, picks a
 * dispatcher with on, and adds properties with with, either from a mapper or as one name/value
 * pair. Nearly every call goes to Firebase; only a submitted insertion also sends an Appsflyer
 * event. The class keeps no state beyond its injected dispatchers and mappers, so its methods can
 * be called in any order.
 */
package ch.tutti.ad_insertion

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
import ch.tutti.common.TrackingECommerceMapper
import ch.tutti.common.TrackingListingItemMapper
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteArgs

class AdInsertionTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher,
    private val trackingListingItemMapper: TrackingListingItemMapper,
    private val trackingECommerceMapper: TrackingECommerceMapper
) {

    fun trackAEFormReset() {
        // The AE and AI reset methods differ only in event name; both tag the ListingForm content
        // group.
        trackEvent(Name(TrackingEvent.AeFormResetClick.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
    }

    fun trackAIFormReset() {
        trackEvent(Name(TrackingEvent.AiFormResetClick.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
    }

    fun trackAIFormSubmit() {
        trackEvent(Name(TrackingEvent.AiSubmitClick.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
    }

    /**
     * Makes three calls in order for one listing: a confirmation screen view and a completion
     * event on Firebase, each with the mapped listing properties and the content group, then an
     * Appsflyer insertion event with no properties.
     */
    fun trackAdInsertionSubmitted(item: CatalogItem.ListingItem) {
        trackScreen(
            name = Name(TrackingScreen.ItemInsertionConfirmation.value),
        ) {
            on { firebaseDispatcher }
            // The mapper is invoked again here, so the item is mapped once per Firebase call.
            with(trackingListingItemMapper(item))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
        trackEvent(
            name = Name(TrackingEvent.ItemInsertionCompleted.value),
        ) {
            on { firebaseDispatcher }
            with(trackingListingItemMapper(item))
            with {
                // The event names its screen as a property, while the screen view above carries it
                // as its name.
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ItemInsertionConfirmation.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
        trackEvent(
            name = Name(AppsflyerEventTypes.INSERTION.eventType)
        ) {
            on { appsflyerDispatcher }
        }
    }

    fun trackAdEditDisplayed() {
        // Ad edit display is logged under the generic UnnamedView screen, told apart only by the
        // ListingForm content group.
        trackScreen(
            name = Name(TrackingScreen.UnnamedView.value),
        ) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
    }

    /**
     * Logs the start screen with no properties, then an ItemInsertionStarted event with a Screen
     * property and the ListingForm content group.
     */
    fun trackAdInsertionDisplayed() {
        trackScreen(
            name = Name(TrackingScreen.ItemInsertionStart.value),
        ) {
            on { firebaseDispatcher }
        }
        trackEvent(
            name = Name(TrackingEvent.ItemInsertionStarted.value),
        ) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ItemInsertionConfirmation.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ListingForm.value)
            }
        }
    }

    fun trackAdInsertionError() {
        // Sends the same property-less start screen view that trackAdInsertionDisplayed sends
        // first, with nothing specific to the error.
        trackScreen(
            name = Name(TrackingScreen.ItemInsertionStart.value),
        ) {
            on { firebaseDispatcher }
        }
    }

    /**
     * Product list views carry e-commerce properties mapped from the promote arguments and
     * products, under the PromoPages content group rather than ListingForm.
     */
    fun trackProductListViewed(
        promoteArgs: PromoteArgs,
        products: List<Product>
    ) {
        trackEvent(
            name = Name(TrackingEvent.ViewItemList.value)
        ) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper(promoteArgs, products))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    fun trackOrderCancelled(
        promoteArgs: PromoteArgs
    ) {
        trackEvent(
            name = Name(TrackingEvent.OrderCancelled.value)
        ) {
            on { firebaseDispatcher }
            // The mapper is called here without a product list.
            with(trackingECommerceMapper(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }
}
