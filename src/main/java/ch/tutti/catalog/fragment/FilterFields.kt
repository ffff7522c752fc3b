/*
 * Holds the result of a GraphQL fragment describing a listing filter, as Apollo fragment data:
 * optional shared description fields plus one nested wrapper per concrete filter type, each
 * carrying that type's own fragment fields.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * GraphQL fills an on-type property only when the returned object's type matches it, so callers
 * tell the filter kind by which one is non-null.
 */
data class FilterFields(
  val __typename: String,
  val onListingIntervalFilter: OnListingIntervalFilter?,
  val onListingSingleSelectFilter: OnListingSingleSelectFilter?,
  val onListingMultiSelectFilter: OnListingMultiSelectFilter?,
  val onListingPricingFilter: OnListingPricingFilter?,
  val onListingLocationFilter: OnListingLocationFilter?,
  val filterDescriptionFields: FilterDescriptionFields?,
) : Fragment.Data {
  /**
   * Each wrapper repeats the matched object's __typename alongside its required, non-null fragment
   * fields.
   */
  data class OnListingIntervalFilter(
    val __typename: String,
    val intervalFilterFields: IntervalFilterFields,
  )

  data class OnListingSingleSelectFilter(
    val __typename: String,
    val singleSelectFilterFields: SingleSelectFilterFields,
  )

  data class OnListingMultiSelectFilter(
    val __typename: String,
    val multiSelectFilterFields: MultiSelectFilterFields,
  )

  data class OnListingPricingFilter(
    val __typename: String,
    val pricingFilterFields: PricingFilterFields,
  )

  data class OnListingLocationFilter(
    val __typename: String,
    val catalogLocationFilterFields: CatalogLocationFilterFields,
  )
}
