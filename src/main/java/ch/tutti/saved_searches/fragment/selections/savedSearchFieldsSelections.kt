/*
 * Describes the fields of a saved search as an Apollo CompiledSelection tree, which the create
 * mutation and the saved-searches query both embed through __root. It reads the search's ID and
 * token, its optional query and unread label, its category and its filter list. Location filters
 * in that list pull in locationFilterFieldsSelections.__root. Fields built with notNull must be
 * present in the response, while the others may be null.
 */
package ch.tutti.saved_searches.fragment.selections

import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingFilter
import ch.tutti.graphql_tutti.type.SavedSearchID
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

internal object savedSearchFieldsSelections {
  private val selectedCategory: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * Holds the body of the ListingLocationFilter fragment: __typename plus the shared location
   * filter selections, wrapped once more in a fragment with the same type condition.
   */
  private val onListingLocationFilter: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingLocationFilter",
      possibleTypes = listOf(
        "ListingLocationFilter"
      )
    ).selections(locationFilterFieldsSelections.__root)
    .build(),
  )

  /**
   * Filter entries are typed as ListingFilter, so __typename is read for each entry. Only entries
   * whose type is ListingLocationFilter get the location fields, and an entry of any other type
   * carries just its __typename.
   */
  private val filters: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingLocationFilter",
      possibleTypes = listOf(
        "ListingLocationFilter"
      )
    ).selections(onListingLocationFilter)
    .build()
  )

  /**
   * selectedCategory and filters may be null as a whole, but a category that is present must carry
   * both categoryID and label.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "savedSearchID",
      type = SavedSearchID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "searchToken",
      type = SearchToken.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "query",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "numberOfUnreadResultsLabel",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "selectedCategory",
      type = Category.type
    ).selections(selectedCategory)
    .build(),
    CompiledField.Builder(
      name = "filters",
      type = ListingFilter.type.list()
    ).selections(filters)
    .build()
  )
}
