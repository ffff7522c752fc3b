/*
 * Defines a GraphQL mutation that calls searchSuggestionDelete with a given suggestion id and
 * reads back its success flag, in the form Apollo's runtime expects. The id property is written
 * out as the $id variable by the variables adapter. The response is read into Data by the response
 * adapter. rootField ties the result to the schema's Mutation type and the generated selections.
 * id(), document() and name() return companion constants, so the operation text is fixed and only
 * the variable value changes per instance.
 */
package ch.tutti.search.suggestion

import ch.tutti.search.suggestion.adapter.ReportDeletedSearchSuggestionMutation_ResponseAdapter
import ch.tutti.search.suggestion.adapter.ReportDeletedSearchSuggestionMutation_VariablesAdapter
import ch.tutti.search.suggestion.selections.ReportDeletedSearchSuggestionMutationSelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class ReportDeletedSearchSuggestionMutation(
  val id: String
) : Mutation<ReportDeletedSearchSuggestionMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Passes this whole instance to the variables adapter, so the id property is what gets written
   * as $id.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    ReportDeletedSearchSuggestionMutation_VariablesAdapter.toJson(writer, customScalarAdapters,
        this)
  }

  /**
   * obj(false) wraps the adapter without buffering, because this response has no fragment that
   * would need the reader to rewind.
   */
  override fun adapter(): Adapter<Data> =
      ReportDeletedSearchSuggestionMutation_ResponseAdapter.Data.obj(false)

  override fun rootField(): CompiledField =
      CompiledField.Builder(name = "data",
      type=ch.tutti.graphql_tutti.type.Mutation.type).selections(selections =
      ReportDeletedSearchSuggestionMutationSelections.__root).build()

  /**
   * Both searchSuggestionDelete and its success flag are nullable, so callers must handle null at
   * both levels.
   */
  data class Data(
    val searchSuggestionDelete: SearchSuggestionDelete?
  ) : Mutation.Data

  data class SearchSuggestionDelete(
    val success: Boolean?
  )

  companion object {
    const val OPERATION_ID: String =
        "dd936e2f48e63ceea3e85864d6af1f2ec7fd920d1fc44db87e02622afd1801ae"

    /**
     * ${'$'} puts a literal dollar sign into the Kotlin string, so the GraphQL text keeps $id as a
     * variable reference.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "mutation ReportDeletedSearchSuggestion(${'$'}id: SearchSuggestionID!) { searchSuggestionDelete(searchSuggestionID: ${'$'}id) { success } }"

    const val OPERATION_NAME: String = "ReportDeletedSearchSuggestion"
  }
}
