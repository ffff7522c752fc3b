/*
 * Describes the selections of the mutation that marks a saved search as read.
 * savedSearchMarkAsRead takes savedSearchID from the operation variable of that name and reads
 * back only a nullable success flag.
 */
package ch.tutti.saved_searches.selections

import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.SavedSearchMarkAsReadResult
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

internal object MarkReadSavedSearchMutationSelections {
  private val savedSearchMarkAsRead: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "success",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * This response carries no saved search fields, so numberOfUnreadResultsLabel, as read by the
   * saved-searches query, is not updated by it.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "savedSearchMarkAsRead",
      type = SavedSearchMarkAsReadResult.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "savedSearchID",
        value = CompiledVariable("savedSearchID")
      ).build()
    ))
    .selections(savedSearchMarkAsRead)
    .build()
  )
}
