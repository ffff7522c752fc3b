/*
 * Bundles search output: listing and gallery items, a total listing count, recommended and
 * selected categories, placements, paging info and filter, plus a nullable query and search token.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken

/**
 * The total listing count is its own field, so it is not derived from the size of the listings
 * list.
 */
data class SearchResult(
    val listings: List<CatalogItem.ListingItem>,
    val totalListingsCount: Int,
    val galleryListings: List<CatalogItem.GalleryItem>,
    val recommendedCategories: List<Category>,
    val selectedCategory: Category?,
    val placements: Placements,
    val searchPageInfo: SearchPageInfo,
    val filter: Filter,
    val query: Query?,
    val searchToken: SearchToken?,
)
