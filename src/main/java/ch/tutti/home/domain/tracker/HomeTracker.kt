/*
 * Reports home-screen user actions to analytics as named screens and events, sent through the
 * dispatchers passed into the constructor. Each tracking method builds its payload with the
 * trackScreen or trackEvent builder: on picks the dispatchers and with attaches name/value
 * properties. Most payloads carry the content group set to the homepage value. Listing clicks are
 * routed by section to one of two private helpers. Events about a listing turn the CatalogItem
 * into item properties through the legacy item mapper and then the tracking item mapper. The class
 * keeps no state beyond its collaborators, so its methods can be called in any order.
 */
package ch.tutti.home.domain.tracker

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.AppsflyerEventTypes
import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.common.TrackingItemMapper
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.home.ui.HomeListingSection
import ch.tutti.home.ui.HomeListingSection.EMPTY_SEARCH_GALLERY
import ch.tutti.home.ui.HomeListingSection.LAST_SEARCH
import ch.tutti.home.ui.HomeListingSection.LAST_SEARCH_GALLERY
import ch.tutti.mappers.LegacyItemMapper
import ch.tutti.marketing.tracking.MarketingDispatcher
import ch.tutti.marketing.tracking.MarketingTrackingScreen

/**
 * Firebase receives every event and the first home screen. Beagle is only used for the home
 * screen, the marketing dispatcher only for the marketing home page screen, and Appsflyer only for
 * the saved-item event.
 */
class HomeTracker(
    private val beagleDispatcher: BeagleDispatcher,
    private val firebaseDispatcher: FirebaseDispatcher,
    private val marketingDispatcher: MarketingDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher,
    private val legacyItemMapper: LegacyItemMapper,
    private val trackingItemMapper: TrackingItemMapper
) {

    /**
     * Records the home screen twice: first on Firebase and Beagle with the content group property,
     * then under the marketing screen name on the marketing dispatcher alone, with no properties.
     */
    fun trackScreenOpened() {
        trackScreen(Name(TrackingScreen.Home.value)) {
            on(firebaseDispatcher)
            on(beagleDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
        }

        trackScreen(Name(MarketingTrackingScreen.HomePage.value)) { on { marketingDispatcher } }
    }

    fun trackSearchBoxClicked() {
        trackEvent(Name(TrackingEvent.SearchDialogOpened.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
        }
    }

    /**
     * The position sent is displayedPosition plus one, so the tile at index 0 is reported as
     * position 1. The trigger location is always the quick access bubble value.
     */
    fun trackFeaturedCategoryClicked(
        categoryId: String,
        displayedPosition: Int
    ) {
        trackEvent(Name(TrackingEvent.PopularCategoryTileClicked.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
            with {
                name(TrackingProperty.SelectedCategory.value)
                value(categoryId)
            }
            with {
                name(TrackingProperty.Position.value)
                value(displayedPosition.plus(1))
            }
            with {
                name(TrackingProperty.TriggerLocation.value)
                value(TrackingValue.QuickAccessBubble.value)
            }
        }
    }

    fun trackListingClicked(
        listing: CatalogItem,
        displayedPosition: Int,
        section: HomeListingSection
    ) {
        // LAST_SEARCH sends the last-search event with the full set of item properties. Both
        // gallery sections share the gallery event, which carries only the listing id, a one-based
        // column and a row fixed by section. For example, index 3 in EMPTY_SEARCH_GALLERY is
        // reported as column 4, row 2.
        when (section) {
            LAST_SEARCH -> {
                trackLastSearchListingClicked(listing, displayedPosition)
            }

            LAST_SEARCH_GALLERY,
            EMPTY_SEARCH_GALLERY -> {
                trackGalleryListingClicked(
                    listingId = listing.id.value,
                    column = displayedPosition.plus(1),
                    row = if (section == LAST_SEARCH_GALLERY) 1 else 2
                )
            }
        }
    }

    private fun trackLastSearchListingClicked(
        listing: CatalogItem,
        displayedPosition: Int
    ) {
        trackEvent(Name(TrackingEvent.LastSearchItemClicked.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
            with {
                name(TrackingProperty.Position.value)
                value(displayedPosition.plus(1))
            }
            // Item properties come from a two-step conversion: CatalogItem to the legacy item,
            // then the legacy item to tracking properties.
            with(trackingItemMapper.invoke(legacyItemMapper.invoke(listing)))
        }
    }

    /**
     * Takes the column and row already computed by the caller and sends them unchanged.
     */
    private fun trackGalleryListingClicked(
        listingId: String,
        column: Int,
        row: Int
    ) {
        trackEvent(Name(TrackingEvent.GalleryItemOpened.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
            with {
                name(TrackingProperty.Column.value)
                value(column)
            }
            with {
                name(TrackingProperty.Row.value)
                value(row)
            }
            with {
                name(TrackingProperty.ItemId.value)
                value(listingId)
            }
        }
    }

    /**
     * The search term is attached only when query is non-null. A null query sends the content
     * group alone, while an empty string is still sent as the term.
     */
    fun trackAllLastSearchResultsClicked(query: String?) {
        trackEvent(Name(TrackingEvent.AllResultsFromLastSearchExpanded.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
            query?.let {
                with {
                    name(TrackingProperty.SearchTerm.value)
                    value(query)
                }
            }
        }
    }

    /**
     * Position is optional here. When it is absent the event has no Position property. When it is
     * present it is sent one-based, so 2 becomes 3. The trigger location is attached either way.
     */
    fun trackLeafCategorySelected(
        categoryId: String,
        displayedPosition: Int? = null
    ) {
        trackEvent(Name(TrackingEvent.LeafCategorySelected.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
            with {
                name(TrackingProperty.SelectedCategory.value)
                value(categoryId)
            }
            with {
                name(TrackingProperty.TriggerLocation.value)
                value(TrackingValue.QuickAccessBubble.value)
            }
            displayedPosition?.let {
                with {
                    name(TrackingProperty.Position.value)
                    value(displayedPosition.plus(1))
                }
            }
        }
    }

    fun trackPullToRefresh() {
        trackEvent(Name(TrackingEvent.PullToRefresh.value)) {
            on(firebaseDispatcher)
            with {
                this.name(TrackingProperty.ContentGroup.value)
                this.value(TrackingValue.Homepage.value)
            }
        }
    }

    fun trackListingFavoriteStatusChanged(
        isFavorite: Boolean,
        listing: CatalogItem
    ) {
        // Saving and removing a favourite go to Firebase under different event names but with the
        // same item and content group properties.
        val trackingEvent =
            if (isFavorite) {
                TrackingEvent.FavoriteItemSaved
            } else {
                TrackingEvent.FavoriteItemRemoved
            }

        trackEvent(Name(trackingEvent.value)) {
            on { firebaseDispatcher }
            with(trackingItemMapper.invoke(legacyItemMapper.invoke(listing)))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.Homepage.value)
            }
        }

        // Only saving also reaches Appsflyer, as a bare saved-item event with no properties.
        // Removal is reported to Firebase only.
        if (isFavorite) {
            trackEvent(Name(AppsflyerEventTypes.SAVED_ITEM.eventType)) { on { appsflyerDispatcher } }
        }
    }
}
