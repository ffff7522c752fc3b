/*
 * Turns actions on the product detail page into analytics records. Each method makes one or more
 * `trackEvent` or `trackScreen` builder calls; inside each, `on` picks a dispatcher and each
 * `with` adds properties. Most records go only to the Firebase dispatcher and carry the item's
 * mapped properties plus a content group. `trackItemDetailsLoaded` is the only method that also
 * reaches the Beagle dispatcher, and it and the favorite-saved path are the only ones that reach
 * Appsflyer. The class keeps no state between calls beyond its injected dispatchers and mappers,
 * so methods can be called in any order.
 */
package ch.tutti.pdp.domain

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.AppsflyerEventTypes
import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.beagle.BeagleTrackingScreen
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.with
import ch.tutti.common.TrackingItemMapper
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.mappers.LegacyItemMapper

/**
 * Holds three dispatchers and three mappers. Each method decides which dispatchers a record goes
 * to and which mapper builds its item properties.
 */
class PdpTracker(
    private val beagleDispatcher: BeagleDispatcher,
    private val firebaseDispatcher: FirebaseDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher,
    private val trackingItemMapper: TrackingItemMapper,
    private val beagleItemDetailMapper: BeagleItemDetailMapper,
    private val legacyItemMapper: LegacyItemMapper,
) {
    /**
     * Sends favorite toggles to the matching private method. The caller's `screen` is passed
     * through so the record shows where the toggle happened.
     */
    fun trackFavoriteItemEvent(
        event: CatalogViewEvent,
        screen: TrackingScreen,
    ) {
        // This `when` is a statement with no `else`, so an event that matches neither branch
        // records nothing.
        when (event) {
            is CatalogViewEvent.AddItemToFavorite -> trackFavoriteItemSaved(event.item, screen)
            is CatalogViewEvent.RemoveItemFromFavorite -> trackFavoriteItemRemoved(event.item, screen)
        }
    }

    /**
     * Records the share form opening. It sends the item's properties, a fixed `ProductDetailPage`
     * screen and the `PdpPages` content group.
     */
    fun trackItemShareFormOpen(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemShareFormOpened.value),
        ) {
            on { firebaseDispatcher }

            // The item's mapped properties are added first, and the fixed screen and content-group
            // properties follow them.
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Unlike the share-form record above, this one sends no `Screen` property, only item
     * properties and the content group.
     */
    fun trackItemShared(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemShared.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Has the same property set as the share-form record; only the event name differs.
     */
    fun trackItemMapOpen(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemMapOpened.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Fires when a link inside the item description is opened. It uses the same property set as
     * the other page-level events.
     */
    fun trackExternalLinkOpened(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.OutboundLinkInItemDescriptionOpened.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Makes two records in order: a screen view for the phone dialog, then the dialog-opened
     * event.
     */
    fun trackAdReplyCallClick(item: Item) {
        // The screen view carries no item properties, only the content group. The item details
        // travel on the event that follows.
        trackScreen(
            name = Name(TrackingScreen.PhoneCallDialog.value),
        ) {
            on { firebaseDispatcher }

            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
        trackEvent(
            name = Name(TrackingEvent.PhoneCallDialogOpened.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Unlike the call path, the SMS path sends only the event and no screen view for the dialog.
     */
    fun trackAdReplySmsClick(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.SmsDialogOpened.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Marks the start of a reply to the item. It uses the standard item, screen and content-group
     * properties.
     */
    fun trackAdReplyStarted(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemReplyStarted.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Adds which quick-reply template was chosen, taken from its `title`, alongside the standard
     * page properties.
     */
    fun trackItemReplyTemplateUsed(item: Item, quickReplyItem: QuickReplyItem) {
        trackEvent(
            name = Name(TrackingEvent.ItemReplyTemplateUsed.value),
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.ReplyTemplate.value)
                value(quickReplyItem.title)
            }
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Takes an `AggregatedItem` rather than an `Item`, and passes it straight to
     * `trackingItemMapper`.
     */
    fun trackClickOutStarted(item: AggregatedItem) {
        trackEvent(
            name = Name(TrackingEvent.ClickOutStarted.value),
        ) {
            on { firebaseDispatcher }
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.ExternalSources.value)
                // Sends the ids of all external platforms as a list, in the order of
                // `externalPlatforms`. An item with no platforms sends an empty list.
                value(item.externalPlatforms.map { it.id })
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Like the click-out start record, but it also sends where the user was sent.
     */
    fun trackClickOutCompleted(item: AggregatedItem) {
        trackEvent(
            name = Name(TrackingEvent.ClickOutCompleted.value),
        ) {
            on { firebaseDispatcher }
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.ExternalSources.value)
                value(item.externalPlatforms.map { it.id })
            }
            with {
                name(TrackingProperty.Destination.value)
                // A null `itemSource` becomes an empty string, so the `Destination` property is
                // always present.
                value(item.itemSource ?: "")
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Records the source-selection step as a screen view, not an event. It uses the same
     * properties as the click-out start record.
     */
    fun trackClickOutSourcesSelection(item: AggregatedItem) {
        trackScreen(
            name = Name(TrackingScreen.ClickOutSourcesSelection.value),
        ) {
            on { firebaseDispatcher }
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.ExternalSources.value)
                value(item.externalPlatforms.map { it.id })
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Makes three screen views for one page load: Beagle first, then Firebase, then Appsflyer.
     */
    fun trackItemDetailsLoaded(item: Item) {
        trackScreen(
            name = Name(BeagleTrackingScreen.ProductDetailPage.value),
        ) {
            on { beagleDispatcher }
            // The Beagle record uses `beagleItemDetailMapper` instead of `trackingItemMapper`, and
            // it has no content-group property.
            with(beagleItemDetailMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
        }
        // This Firebase screen view has the same property set as the page-level events above.
        trackScreen(
            name = Name(TrackingScreen.ProductDetailPage.value),
        ) {
            on { firebaseDispatcher }
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.ProductDetailPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
        // The Appsflyer content-view record is named by `AppsflyerEventTypes.CONTENT_VIEW` and
        // carries no properties.
        trackScreen(
            name = Name(AppsflyerEventTypes.CONTENT_VIEW.eventType),
        ) {
            on { appsflyerDispatcher }
        }
    }

    /**
     * All three deletion methods send the same event name and differ only in the `DeletionReason`
     * value.
     */
    fun trackDeleteItemSoldOnClassifiedsPlatform(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemDeletedByUser.value)
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.DeletionReason.value)
                // Here the `DeletionReason` property is `SOLD_ON_CLASSIFIEDS_PLATFORM`.
                value(DeletionReason.SOLD_ON_CLASSIFIEDS_PLATFORM)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Here the `DeletionReason` property is `SOLD_ELSEWHERE`.
     */
    fun trackDeleteItemSoldOnOther(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemDeletedByUser.value)
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.DeletionReason.value)
                value(DeletionReason.SOLD_ELSEWHERE)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Here the `DeletionReason` property is `OTHER`.
     */
    fun trackDeleteItemOther(item: Item) {
        trackEvent(
            name = Name(TrackingEvent.ItemDeletedByUser.value)
        ) {
            on { firebaseDispatcher }

            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.DeletionReason.value)
                value(DeletionReason.OTHER)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * The `Screen` property comes from the caller rather than being fixed, while the content group
     * stays `PdpPages` whatever screen is passed.
     */
    private fun trackFavoriteItemRemoved(item: Item, screen: TrackingScreen) {
        trackEvent(
            name = Name(TrackingEvent.FavoriteItemRemoved.value),
        ) {
            on { firebaseDispatcher }
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(screen.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Makes the Firebase record first, then an Appsflyer `SAVED_ITEM` record with no properties.
     * Removal has no Appsflyer counterpart.
     */
    private fun trackFavoriteItemSaved(item: Item, screen: TrackingScreen) {
        trackEvent(
            name = Name(TrackingEvent.FavoriteItemSaved.value),
        ) {
            on { firebaseDispatcher }
            with(trackingItemMapper(item))
            with {
                name(TrackingProperty.Screen.value)
                value(screen.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
        trackEvent(
            name = Name(AppsflyerEventTypes.SAVED_ITEM.eventType),
        ) {
            on { appsflyerDispatcher }
        }
    }

    /**
     * Records a click in the similar-listings carousel, along with the page and position of the
     * clicked entry.
     */
    fun trackSimilarListingClicked(
        similarListing: CatalogItem.ListingItem,
        carouselPage: Int,
        position: Int,
    ) {
        trackEvent(
            name = Name(TrackingEvent.RecommendedItemClicked.value),
        ) {
            on { firebaseDispatcher }
            // The catalog listing is turned into a legacy `Item` first, which is the type this
            // class passes to `trackingItemMapper` on every other `Item` path.
            val legacyItem = legacyItemMapper(similarListing)
            with(trackingItemMapper(legacyItem))
            with {
                name(TrackingProperty.CarouselPage.value)
                // `carouselPage` and `position` are sent exactly as given, with no checks on range
                // or offset.
                value(carouselPage)
            }
            with {
                name(TrackingProperty.Position.value)
                value(position)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    /**
     * Help screens send no item properties, and their content group is `HelpPages` instead of
     * `PdpPages`.
     */
    fun trackRulesAndInformationOpened() {
        trackScreen(
            name = Name(TrackingScreen.RulesAndInformation.value),
        ) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.HelpPages.value)
            }
        }
    }

    /**
     * Has the same shape as the rules screen view, under the terms-and-conditions screen name.
     */
    fun trackTermsAndConditionsOpened() {
        trackScreen(
            name = Name(TrackingScreen.TermsAndConditions.value),
        ) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.HelpPages.value)
            }
        }
    }

    /**
     * Has the same shape as the rules screen view, under the security-tips screen name.
     */
    fun trackSecurityTipsOpened() {
        trackScreen(
            name = Name(TrackingScreen.SecurityTips.value),
        ) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.HelpPages.value)
            }
        }
    }
}
