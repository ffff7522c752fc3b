/*
 * Renders the catalog entry at a lazy-list index as a ListingCard, with its favorite and ownership
 * flags taken from the screen state.
 */
package ch.tutti.public_profile.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ch.tutti.common_domain.entities.listing.CatalogItem

class ListingItemContent(
    private val items: List<CatalogItem>,
    private val screenState: PublicProfileScreenState,
    private val onViewEvent: (PublicProfileEvent) -> Unit,
) : @Composable (LazyItemScope.(index: Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every index this receives must point at a ListingItem, and any other CatalogItem kind
        // fails the cast.
        val catalogItemListing = items[index] as CatalogItem.ListingItem
        ListingCard(
            item = catalogItemListing,
            locale = screenState.locale,
            timeZone = screenState.timeZone,
            isFavorite = screenState.favorites?.contains(catalogItemListing.id) == true,
            isMemberItem = !screenState.isOwnPublicListings,
            onViewEvent = onViewEvent,
        )
    }
}
