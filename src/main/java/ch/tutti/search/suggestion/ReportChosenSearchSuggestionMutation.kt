/*
 * Defines a GraphQL mutation that reports which search suggestion was chosen, sending that
 * suggestion's identifier as its only variable. serializeVariables writes id through the variables
 * adapter, and adapter() parses the reply into Data. rootField binds the selection set to the
 * schema's Mutation type. The companion object supplies the id, document and name of the
 * operation.
 */
package ch.tutti.search.suggestion

import ch.tutti.search.suggestion.adapter.ReportChosenSearchSuggestionMutation_ResponseAdapter
import ch.tutti.search.suggestion.adapter.ReportChosenSearchSuggestionMutation_VariablesAdapter
import ch.tutti.search.suggestion.selections.ReportChosenSearchSuggestionMutationSelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class ReportChosenSearchSuggestionMutation(
  val id: String,
) : Mutation<ReportChosenSearchSuggestionMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ReportChosenSearchSuggestionMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      ReportChosenSearchSuggestionMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
      CompiledField.Builder("data", ch.tutti.graphql_tutti.type.Mutation.type)
          
          .selections(ReportChosenSearchSuggestionMutationSelections.__root)
          .build()

  /**
   * Both searchSuggestionClick and its success flag are nullable, so a reply may carry no outcome
   * at all. Callers need to handle null at both levels.
   */
  data class Data(val searchSuggestionClick: SearchSuggestionClick?) : Mutation.Data

  data class SearchSuggestionClick(val success: Boolean?)

companion object {
  const val OPERATION_ID: String =
      "1b957638faa788204363f37af81675a52f0174cc3d9b612003d0168db1dbccbd"

  /**
   * The document declares the id variable as SearchSuggestionID!, although it is a String on the
   * Kotlin side. ${'$'} yields the literal dollar sign before the variable name.
   */
  val OPERATION_DOCUMENT: String
    get() =
      "mutation ReportChosenSearchSuggestion(${'$'}id: SearchSuggestionID!) { searchSuggestionClick(searchSuggestionID: ${'$'}id) { success } }"

  /**
   * Unlike the class name, this name has no Mutation suffix, and it matches the operation name in
   * the document.
   */
  const val OPERATION_NAME: String = "ReportChosenSearchSuggestion"
}
}
