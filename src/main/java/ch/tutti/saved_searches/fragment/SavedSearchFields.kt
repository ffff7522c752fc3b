/*
 * Describes one saved search from a response: a required ID and token, an optional query, unread
 * label and category, and an optional list of filters. Each filter keeps its type name and an
 * optional location branch that carries the nested LocationFilterFields.
 */
package ch.tutti.saved_searches.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Fragment

@StabilityInferred(parameters = 0)
data class SavedSearchFields(
  val savedSearchID: String,
  val searchToken: String,
  val query: String?,
  val numberOfUnreadResultsLabel: String?,
  val selectedCategory: SelectedCategory?,
  val filters: List<Filter?>?
) : Fragment.Data {
  @StabilityInferred(parameters = 1)
  data class SelectedCategory(
    val categoryID: String,
    val label: String
  )

  @StabilityInferred(parameters = 0)
  data class Filter(
    val __typename: String,
    val onListingLocationFilter: OnListingLocationFilter?
  )

  @StabilityInferred(parameters = 0)
  data class OnListingLocationFilter(
    val __typename: String,
    val locationFilterFields: LocationFilterFields
  )
}
