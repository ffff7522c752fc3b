/*
 * Describes the CreateSavedSearch GraphQL mutation for Apollo. The instance carries the create
 * input, and its overrides give Apollo the operation's id, name, document text, variable writer,
 * response adapter and compiled selection tree. Apollo writes the input through the variables
 * adapter, sends the document, then parses the reply into nested Data, SavedSearchCreate and
 * Result values. The result's fields come from the savedSearchFields fragment, which in turn pulls
 * in the location filter fragment.
 */
package ch.tutti.saved_searches

import ch.tutti.graphql_tutti.type.SavedSearchCreateInput
import ch.tutti.saved_searches.adapter.CreateSavedSearchMutation_ResponseAdapter
import ch.tutti.saved_searches.adapter.CreateSavedSearchMutation_VariablesAdapter
import ch.tutti.saved_searches.fragment.SavedSearchFields
import ch.tutti.saved_searches.selections.CreateSavedSearchMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class CreateSavedSearchMutation(
  val input: SavedSearchCreateInput,
) : Mutation<CreateSavedSearchMutation.Data> {
  /**
   * Every level below data is nullable, so callers must handle a missing payload, result or
   * success flag.
   */
  data class Data(
    val savedSearchCreate: SavedSearchCreate?,
  ) : Mutation.Data

  data class SavedSearchCreate(
    val result: Result?,
    val success: Boolean?,
  )

  /**
   * __typename is kept alongside the fragment data because the document requests it next to the
   * savedSearchFields spread.
   */
  data class Result(
    val __typename: String,
    val savedSearchFields: SavedSearchFields,
  )

  companion object {
    const val OPERATION_ID: String =
        "287b68b4edf415775c166ae1a51ba5a778c66a351d652ffecd9c5b0cb3d6acc5"

    const val OPERATION_NAME: String = "CreateSavedSearch"

    /**
     * ${'$'} emits a literal dollar sign so Kotlin does not read $input as a string template.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "mutation CreateSavedSearch(${'$'}input: SavedSearchCreateInput!) { savedSearchCreate(input: ${'$'}input) { result { __typename ...savedSearchFields } success } }  fragment locationFilterFields on ListingLocationFilter { locationValue: value { selectedLocalities { name } } }  fragment savedSearchFields on SavedSearch { savedSearchID searchToken query numberOfUnreadResultsLabel selectedCategory { categoryID label } filters { __typename ... on ListingLocationFilter { __typename ...locationFilterFields } } }"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    CreateSavedSearchMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      CreateSavedSearchMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Mutation.type
  ).selections(CreateSavedSearchMutationSelections.__root).build()
}
