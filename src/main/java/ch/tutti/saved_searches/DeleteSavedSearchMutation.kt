/*
 * Describes the DeleteSavedSearch GraphQL mutation for Apollo, keyed by a single saved search ID.
 * Apollo serialises that ID as the savedSearchID variable, sends the document and parses the reply
 * into Data holding an optional success flag.
 */
package ch.tutti.saved_searches

import ch.tutti.saved_searches.adapter.DeleteSavedSearchMutation_ResponseAdapter
import ch.tutti.saved_searches.adapter.DeleteSavedSearchMutation_VariablesAdapter
import ch.tutti.saved_searches.selections.DeleteSavedSearchMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class DeleteSavedSearchMutation(
  val savedSearchID: String,
) : Mutation<DeleteSavedSearchMutation.Data> {
  /**
   * Both the payload and its success flag are nullable, so a missing flag is distinct from false.
   */
  data class Data(
    val savedSearchDelete: SavedSearchDelete?,
  ) : Mutation.Data

  data class SavedSearchDelete(
    val success: Boolean?,
  )

  companion object {
    const val OPERATION_ID: String =
        "8a72a2b169537250ecc333f29b7103a70d102f3cddd986bf0b4fb4137614bd1d"

    const val OPERATION_NAME: String = "DeleteSavedSearch"

    /**
     * The variable is declared as the non-null SavedSearchID scalar, while the Kotlin property is
     * a plain String.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "mutation DeleteSavedSearch(${'$'}savedSearchID: SavedSearchID!) { savedSearchDelete(savedSearchID: ${'$'}savedSearchID) { success } }"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    DeleteSavedSearchMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      DeleteSavedSearchMutation_ResponseAdapter.Data.obj()

  /**
   * Builds the selection tree under the response's data field, typed as the schema's Mutation root
   * type.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Mutation.type
  ).selections(DeleteSavedSearchMutationSelections.__root).build()
}
