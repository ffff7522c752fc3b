/*
 * Holds one search result as an Apollo fragment: the query, suggested and selected categories,
 * filters, gallery listings, paged listings and a search token. Each nested type pairs a
 * __typename with a shared fragment.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Fragment

/**
 * Only listings is non-null; each list may be null and may also hold null items, so readers must
 * check both.
 */
@StabilityInferred(parameters = 0)
data class ListingsSearchResultFields(
  val query: String?,
  val suggestedCategories: List<SuggestedCategory?>?,
  val selectedCategory: SelectedCategory?,
  val filters: List<Filter?>?,
  val galleryListings: List<GalleryListing?>?,
  val listings: Listings,
  val searchToken: String?,
) : Fragment.Data {
  @StabilityInferred(parameters = 1)
  data class SuggestedCategory(
    val __typename: String,
    val categoryFields: CategoryFields,
  )

  @StabilityInferred(parameters = 1)
  data class SelectedCategory(
    val __typename: String,
    val categoryFields: CategoryFields,
  )

  @StabilityInferred(parameters = 0)
  data class Filter(
    val __typename: String,
    val filterFields: FilterFields,
  )

  @StabilityInferred(parameters = 0)
  data class GalleryListing(
    val __typename: String,
    val listingFields: ListingFields,
  )

  /**
   * Paging: each Edge wraps a Node with its listingFields, and pageInfo is the only non-null field
   * here.
   */
  @StabilityInferred(parameters = 0)
  data class Listings(
    val totalCount: Int?,
    val placements: Placements?,
    val edges: List<Edge?>?,
    val pageInfo: PageInfo,
  )

  @StabilityInferred(parameters = 0)
  data class Node(
    val __typename: String,
    val listingFields: ListingFields,
  )

  /**
   * Both fields are non-null, so an endCursor is present even when hasNextPage is false.
   */
  @StabilityInferred(parameters = 1)
  data class PageInfo(
    val hasNextPage: Boolean,
    val endCursor: String,
  )

  @StabilityInferred(parameters = 0)
  data class Edge(
    val node: Node,
  )

  @StabilityInferred(parameters = 0)
  data class Placements(
    val __typename: String,
    val placementFields: PlacementFields,
  )
}
