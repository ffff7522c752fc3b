/*
 * Defines the effects a my-listings view model can emit, as a sealed hierarchy of ViewModelEffect.
 * Each subclass either carries what its receiver needs (an item id, a listing item, a nullable
 * message, or the current sort or filter type) or, as a data object, carries nothing.
 */
package ch.tutti.my_listings.ui

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Because the class is sealed, all its subclasses are declared here, so a when over a
 * MyListingsEffect can be exhaustive without an else branch. Adding a subclass then makes such
 * whens fail to compile until the new case is handled.
 */
sealed class MyListingsEffect : ViewModelEffect {

    data class OpenPdp(val itemId: ItemId) : MyListingsEffect()
    data class OpenEdit(val item: CatalogItem.ListingItem) : MyListingsEffect()
    data class OpenPromote(val item: CatalogItem.ListingItem) : MyListingsEffect()
    data class OpenConfirmDeletion(val item: CatalogItem.ListingItem) : MyListingsEffect()
    data class ShowMoreOptions(val item: CatalogItem.ListingItem) : MyListingsEffect()
    data class ShowListingDeleted(val message: String?) : MyListingsEffect()
    data class ShowListingPaused(val message: String?) : MyListingsEffect()
    data class ShowListingActivated(val message: String?) : MyListingsEffect()
    data class ShowListingRenewed(val message: String?) : MyListingsEffect()
    /**
     * Besides the nullable message, this carries the sort type, filter type and query, so the
     * receiver gets all three together with the error.
     */
    data class ShowMyListingsFetchError(
        val message: String?,
        val sortType: ListingsSortType,
        val filterType: ListingsFilterType,
        val query: String?,
    ) : MyListingsEffect()

    /**
     * Data objects are singletons with a generated toString and equality, which suits effects that
     * need no payload.
     */
    data object NavigateBack : MyListingsEffect()

    data class OpenFiltersDialog(val filterType: ListingsFilterType) : MyListingsEffect()
    data class OpenSortDialog(val sortType: ListingsSortType) : MyListingsEffect()
    data class RequestDeleteOnClassifiedsReview(val message: String?) : MyListingsEffect()
    data class ShowMyListingsFilterError(
        val message: String?,
        val filterType: ListingsFilterType,
    ) : MyListingsEffect()

    data class ShowMyListingsSortError(
        val message: String?,
        val sortType: ListingsSortType,
    ) : MyListingsEffect()

    data object ScrollToTop : MyListingsEffect()

    data object ShowNoInternetError : MyListingsEffect()

    /**
     * Unlike the plain fetch error above, this one carries no query.
     */
    data class ShowLoadMoreListingsFetchError(
        val message: String?,
        val sortType: ListingsSortType,
        val filterType: ListingsFilterType,
    ) : MyListingsEffect()

    data object ShowMandatoryDataFetchError : MyListingsEffect()

    data class ShowGenericError(
        val message: String?,
    ): MyListingsEffect()

    data object ShowPaywallBottomSheet : MyListingsEffect()

}
