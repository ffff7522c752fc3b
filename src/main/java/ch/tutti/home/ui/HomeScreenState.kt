package ch.tutti.home.ui

import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.viewmodel.state.ViewModelState

data class HomeScreenState(
    val featuredCategories: List<FeaturedCategory>? = null,
    val lastSearchListingsSection: LastSearchSection? = null,
    val lastSearchGalleryListings: List<CatalogItem>? = null,
    val emptySearchGalleryListings: List<CatalogItem>? = null,
    val isRefreshing: Boolean = false,
) : ViewModelState {
    val isFeaturedCategoriesSectionVisible: Boolean
        get() = featuredCategories == null || featuredCategories.isNotEmpty()
    val isLastSearchGalleryListingsSectionVisible: Boolean
        get() = !lastSearchGalleryListings.isNullOrEmpty()
    val isLastSearchListingsSectionVisible: Boolean
        get() = lastSearchListingsSection != null && lastSearchListingsSection.listingItems?.isEmpty() != true
    val isEmptySearchGalleryListingsSectionVisible: Boolean
        get() = !emptySearchGalleryListings.isNullOrEmpty()
}

data class LastSearchSection(
    val sectionTitle: String,
    val listingItems: List<CatalogItem.ListingItem>?,
)

enum class HomeListingSection { LAST_SEARCH, LAST_SEARCH_GALLERY, EMPTY_SEARCH_GALLERY }
