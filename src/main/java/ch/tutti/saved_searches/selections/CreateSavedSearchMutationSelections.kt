/*
 * Describes the selections of the mutation that creates a saved search. The savedSearchCreate
 * field takes its input argument from the operation variable input. Its result reads back success
 * plus a saved search whose fields come from savedSearchFieldsSelections.__root, the same set the
 * saved-searches query reads.
 */
package ch.tutti.saved_searches.selections

import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.SavedSearch
import ch.tutti.graphql_tutti.type.SavedSearchCreateResult
import ch.tutti.saved_searches.fragment.selections.savedSearchFieldsSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

internal object CreateSavedSearchMutationSelections {
  /**
   * The returned __typename is matched against the fragment's only possible type, SavedSearch,
   * before the shared saved search fields are read.
   */
  private val result: List<CompiledSelection> = listOf(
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

  private val savedSearchCreate: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "result",
      type = SavedSearch.type
    ).selections(result)
    .build(),
    CompiledField.Builder(
      name = "success",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * The argument refers to the variable by its name, so renaming the operation variable input
   * means changing it here too.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "savedSearchCreate",
      type = SavedSearchCreateResult.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "input",
        value = CompiledVariable("input")
      ).build()
    ))
    .selections(savedSearchCreate)
    .build()
  )
}
