package ch.tutti.favorites.ui

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.common_domain.entities.listing.CatalogItem

/** Favourites-list analytics (screen view and removals), in the manner of the home tracker. */
class FavoritesTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val beagleDispatcher: BeagleDispatcher,
) {
    fun trackScreenOpened() {
        trackScreen(Name(TrackingScreen.FavoritesList.value)) {
            on(firebaseDispatcher)
            on(beagleDispatcher)
        }
    }

    fun trackFavoriteRemoved(listing: CatalogItem) {
        trackEvent(Name(TrackingEvent.FavoriteItemRemoved.value)) { on(firebaseDispatcher) }
    }
}
