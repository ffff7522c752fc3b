/*
 * Describes the selection of the mutation that reports a chosen search suggestion. It holds one
 * nullable searchSuggestionClick field, whose result yields only a nullable success flag.
 */
package ch.tutti.search.suggestion.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.SearchSuggestionClickedResult
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

@StabilityInferred(parameters = 0)
object ReportChosenSearchSuggestionMutationSelections {
  private val __searchSuggestionClick: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "success",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * The argument is named searchSuggestionID in the schema, but its value comes from the operation
   * variable named id.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "searchSuggestionClick",
      type = SearchSuggestionClickedResult.type
    ).arguments(
      listOf(
        CompiledArgument.Builder(
          name = "searchSuggestionID",
          value = CompiledVariable("id")
        ).build()
      )
    ).selections(
      selections = __searchSuggestionClick
    ).build()
  )
}
