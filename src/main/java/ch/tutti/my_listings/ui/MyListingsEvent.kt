/*
 * Defines the closed set of events the my-listings screen emits as ViewEvent values. Actions that
 * need no data are singleton data objects, and the rest are data classes carrying the query, sort,
 * filter, deletion reason or listing item that the handler acts on.
 */
package ch.tutti.my_listings.ui

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.view.events.ViewEvent

/**
 * Because the class is sealed, a when over MyListingsEvent can be exhaustive without an else
 * branch, so adding a variant forces every such when to handle it.
 */
sealed class MyListingsEvent : ViewEvent {

    data object StartSearch : MyListingsEvent()

    data object DismissSearch : MyListingsEvent()

    data object BackClicked : MyListingsEvent()

    data object RefreshListings : MyListingsEvent()

    data object LoadMoreListings : MyListingsEvent()

    data object ScreenOpened : MyListingsEvent()

    data class QueryChanged(val query: String) : MyListingsEvent()

    data class SortChanged(val sortType: ListingsSortType) : MyListingsEvent()

    data class FilterChanged(val filterType: ListingsFilterType) : MyListingsEvent()

    /**
     * DeleteClicked carries only the item, while this variant also holds the DeletionReason chosen
     * for it.
     */
    data class DeleteConfirmed(val item: CatalogItem.ListingItem, val deletionReason: DeletionReason) : MyListingsEvent()

    data object OpenSortDialogClicked : MyListingsEvent()

    data object OpenFilterDialogClicked : MyListingsEvent()

    data object RetryMandatoryDataFetch : MyListingsEvent()

    data class ActivateClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class EditClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class BumpClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class PauseClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class RenewClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class DeleteClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class ItemClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    data class MoreActionsClicked(val item: CatalogItem.ListingItem) : MyListingsEvent()

    /**
     * Each retry variant carries its sort or filter values as properties of the event itself.
     */
    data class RetryMyListingsSort(val sortType: ListingsSortType) : MyListingsEvent()

    data class RetryMyListingsFilter(val filterType: ListingsFilterType) : MyListingsEvent()

    data class RetryMyListingsFetch(
        val sortType: ListingsSortType,
        val filterType: ListingsFilterType,
    ) : MyListingsEvent()

    /**
     * This holds the same pair of fields as RetryMyListingsFetch, but as a separate type, so a
     * handler can tell a load-more retry apart from a full fetch retry.
     */
    data class RetryLoadMoreListingsFetch(
        val sortType: ListingsSortType,
        val filterType: ListingsFilterType,
    ) : MyListingsEvent()
}
