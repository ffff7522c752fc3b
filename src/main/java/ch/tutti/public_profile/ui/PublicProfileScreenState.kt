/*
 * Holds the immutable state of a public profile screen: the profile, paged listings, favorites,
 * paging, loading and error flags, sort order, time zone and locale, with two derived flags
 * choosing between placeholder and content.
 */
package ch.tutti.public_profile.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.core.viewmodel.state.ViewModelState
import java.util.Locale
import java.util.TimeZone

data class PublicProfileScreenState(
    val profileId: String,
    val publicProfile: PublicProfile? = null,
    val items: PagedList<CatalogItem.ListingItem, String>? = null,
    val favorites: List<ItemId>? = null,
    val hasMorePages: Boolean = false,
    val activeCount: Int = 0,
    val loading: Boolean = false,
    val error: Boolean = false,
    val sortType: ListingsSortType = ListingsSortType.NEWEST,
    val isOwnPublicListings: Boolean,
    val loadingMoreListings: Boolean = false,
    val timeZone: TimeZone,
    val locale: Locale,
) : ViewModelState {

    /**
     * True while the profile or the items are still null, unless an error is set.
     */
    val isShimmerShown: Boolean
        get() = (items == null || publicProfile == null) && !error

    /**
     * When error is true, this and isShimmerShown are both false.
     */
    val isDataShown: Boolean
        get() = items != null && publicProfile != null && !error
}
