/*
 * Describes the selection of the mutation that reports a deleted search suggestion. It holds one
 * nullable searchSuggestionDelete field, whose result yields only a nullable success flag.
 */
package ch.tutti.search.suggestion.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.SearchSuggestionDeleteResult
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

@StabilityInferred(parameters = 0)
object ReportDeletedSearchSuggestionMutationSelections {
  private val __searchSuggestionDelete: List<CompiledSelection> = listOf(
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
      name = "searchSuggestionDelete",
      type = SearchSuggestionDeleteResult.type
    ).arguments(
      listOf(
        CompiledArgument.Builder(
          name = "searchSuggestionID",
          value = CompiledVariable("id")
        ).build()
      )
    ).selections(
      selections = __searchSuggestionDelete
    ).build()
  )
}
