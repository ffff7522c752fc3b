/*
 * Reports saved-search screen views and actions to analytics through the injected Firebase
 * dispatcher. Each method opens a trackScreen or trackEvent builder, routes it with on and
 * attaches properties with with. Every call carries ContentGroup set to WishlistPages. The delete
 * and load events also carry the saved search id and, when present, the selected category.
 */
package ch.tutti.saved_searches.domain.tracker

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.common_domain.entities.saved_searches.SavedSearch

internal class SavedSearchesTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    /**
     * Sends a screen view whose only property is the content group.
     */
    fun trackSavedSearchesScreenOpened() {
        trackScreen(Name(TrackingScreen.SavedSearchList.value)) {
            on { firebaseDispatcher }

            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.WishlistPages.value) }
        }
    }

    fun trackSavedSearchDeleted(savedSearch: SavedSearch) {
        trackEvent(Name(TrackingEvent.SavedSearchDeleted.value)) {
            on { firebaseDispatcher }

            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.WishlistPages.value) }

            // When the search has no category name, the SelectedCategory property is left out
            // rather than sent empty.
            savedSearch.selectedCategoryName?.let { safeCategoryName ->
                with { name(TrackingProperty.SelectedCategory.value); value(safeCategoryName.value) }
            }

            with { name(TrackingProperty.SavedSearchId.value); value(savedSearch.id.value) }
        }
    }

    fun trackSavedSearchLoaded(savedSearch: SavedSearch) {
        trackEvent(Name(TrackingEvent.SavedSearchLoaded.value)) {
            on { firebaseDispatcher }

            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.WishlistPages.value) }

            // Unlike the delete event, this sends the category id, not its label, under the same
            // SelectedCategory property.
            savedSearch.selectedCategoryId?.let { safeCategoryId ->
                with { name(TrackingProperty.SelectedCategory.value); value(safeCategoryId.value) }
            }

            with { name(TrackingProperty.SavedSearchId.value); value(savedSearch.id.value) }
        }
    }
}
