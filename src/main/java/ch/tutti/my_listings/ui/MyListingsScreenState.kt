/*
 * Holds the immutable listings-screen state, with defaults describing the first, unloaded screen,
 * and derives whether the loading shimmer or the data is drawn.
 */
package ch.tutti.my_listings.ui

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.my_listings.MyItem
import ch.tutti.core.viewmodel.state.ViewModelState

data class MyListingsScreenState(
    val items: PagedList<MyItem, String>? = null,
    val loading: Boolean = false,
    val sortType: ListingsSortType = ListingsSortType.NEWEST,
    val filterType: ListingsFilterType = ListingsFilterType.ALL,
    val query: String? = null,
    val showQueryInput: Boolean = false,
    val hasMorePages: Boolean = false,
    val loadingMoreListings: Boolean = false,
    val error: Boolean = false,
) : ViewModelState {

    /**
     * With items null and error false this is true; once items arrive or error is set it becomes
     * false.
     */
    val isShimmerShown: Boolean
        get() = items == null && !error

    /**
     * Never true together with isShimmerShown; with error set, both are false whatever items
     * holds.
     */
    val isDataShown: Boolean
        get() = items != null && !error
}
