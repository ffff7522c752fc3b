/*
 * Describes the selection for a suggestion group: a nullable "suggestions" list in which each
 * element asks for __typename and then, through a fragment limited to the SearchSuggestion type,
 * reuses searchSuggestionFieldsSelections.__root. It matches the two-pass read in the group
 * response adapter, which takes __typename first and then the fragment fields from the same
 * object.
 */
package ch.tutti.search.suggestion.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.SearchSuggestion
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
object searchSuggestionGroupFieldsSelections {
  private val __suggestions: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SearchSuggestion",
      possibleTypes = listOf("SearchSuggestion")
    ).selections(
      selections = searchSuggestionFieldsSelections.__root
    ).build()
  )

  /**
   * Declared after __suggestions because vals in an object are initialized in order, and a
   * reference to a later val would see null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "suggestions",
      type = SearchSuggestion.type.list()
    ).selections(
      selections = __suggestions
    ).build()
  )
}
