/*
 * Describes the full selection tree of the search suggestions query. searchSuggestions sits at the
 * root, then its suggestionGroups, then each group's fields through
 * searchSuggestionGroupFieldsSelections. The private lists run bottom-up because vals in a Kotlin
 * object are initialized in order. Moving one below the val that uses it would put a null into the
 * tree.
 */
package ch.tutti.search.suggestion.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.SearchSuggestionGroup
import ch.tutti.graphql_tutti.type.SearchSuggestionsResult
import ch.tutti.search.suggestion.fragment.selections.searchSuggestionGroupFieldsSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
object GetSearchSuggestionsQuerySelections {
  /**
   * Each group element carries __typename plus the group fragment, which applies only to the
   * SearchSuggestionGroup type.
   */
  private val __suggestionGroups: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SearchSuggestionGroup",
      possibleTypes = listOf("SearchSuggestionGroup")
    ).selections(
      selections = searchSuggestionGroupFieldsSelections.__root
    ).build()
  )

  /**
   * suggestionGroups has no notNull, so the list and its entries may be null.
   */
  private val __searchSuggestions: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "suggestionGroups",
      type = SearchSuggestionGroup.type.list()
    ).selections(
      selections = __suggestionGroups
    ).build()
  )

  /**
   * Only the root field is non-null. Each of its three arguments takes its value from the
   * operation variable of the same name, so the selection holds no literal values.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "searchSuggestions",
      type = SearchSuggestionsResult.type.notNull()
    ).arguments(
      listOf(
        CompiledArgument.Builder(
          name = "first",
          value = CompiledVariable("first")
        ).build(),
        CompiledArgument.Builder(
          name = "query",
          value = CompiledVariable("query")
        ).build(),
        CompiledArgument.Builder(
          name = "userIdentifier",
          value = CompiledVariable("userIdentifier")
        ).build()
      )
    ).selections(
      selections = __searchSuggestions
    ).build()
  )
}
