/*
 * Describes the selections of the query that lists the current profile's saved searches, nesting
 * three fields: me, its savedSearches result, and that result's savedSearches list. Each entry of
 * that list reads the shared savedSearchFieldsSelections.__root. No field takes arguments, so the
 * query needs no variables.
 */
package ch.tutti.saved_searches.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.PrivateProfile
import ch.tutti.graphql_tutti.type.SavedSearch
import ch.tutti.graphql_tutti.type.SavedSearchResult
import ch.tutti.saved_searches.fragment.selections.savedSearchFieldsSelections
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

internal object GetSavedSearchesQuerySelections {
  /**
   * Suffixed with 1 because both nesting levels use the field name savedSearches. Each property
   * holds the selections inside the field it is named after, so this one is the per-entry set of
   * the inner list.
   */
  private val savedSearches1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SavedSearch",
      possibleTypes = listOf(
        "SavedSearch"
      )
    ).selections(savedSearchFieldsSelections.__root)
    .build()
  )

  private val savedSearches: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "savedSearches",
      type = SavedSearch.type.list()
    ).selections(savedSearches1)
    .build()
  )

  private val me: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "savedSearches",
      type = SavedSearchResult.type
    ).selections(savedSearches)
    .build()
  )

  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "me",
      type = PrivateProfile.type
    ).selections(me)
    .build()
  )
}
