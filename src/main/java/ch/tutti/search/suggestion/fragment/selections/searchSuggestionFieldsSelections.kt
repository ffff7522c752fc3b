/*
 * Lists the fields requested for one search suggestion as a static Apollo compiled selection: an
 * identifier, a highlighted title, a description, a search token and a deletable flag. Only
 * searchSuggestionID and searchToken are wrapped in notNull, so every other field may come back
 * null.
 */
package ch.tutti.search.suggestion.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.SearchSuggestionID
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
object searchSuggestionFieldsSelections {
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "searchSuggestionID",
      type = SearchSuggestionID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "labelTitleHighlighted",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "labelDescription",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "searchToken",
      type = SearchToken.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "deletable",
      type = GraphQLBoolean.type
    ).build()
  )
}
