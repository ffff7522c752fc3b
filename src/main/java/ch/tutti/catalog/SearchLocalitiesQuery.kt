package ch.tutti.catalog

import ch.tutti.catalog.adapter.SearchLocalitiesQuery_ResponseAdapter
import ch.tutti.catalog.adapter.SearchLocalitiesQuery_VariablesAdapter
import ch.tutti.catalog.fragment.LocalityFields
import ch.tutti.catalog.selections.SearchLocalitiesQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * A GraphQL query whose response is parsed into Data; search is required, while excludeIds
 * defaults to Optional.Absent, so that variable is only sent when a value is supplied.
 */
data class SearchLocalitiesQuery(
  val search: String,
  val excludeIds: Optional<List<String>?> = Optional.Absent,
) : Query<SearchLocalitiesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes search and excludeIds as the JSON variables object through the variables adapter, using
   * this instance as the source.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    SearchLocalitiesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that the response's data object is read as a JSON object.
   */
  override fun adapter(): Adapter<Data> = SearchLocalitiesQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Query.type,
  )
  .selections(selections = SearchLocalitiesQuerySelections.__root)
  .build()

  /**
   * The list and each of its entries may be null, so callers must handle both.
   */
  data class Data(
    val searchLocalities: List<SearchLocality?>?,
  ) : Query.Data

  /**
   * Holds the __typename plus the localityFields fragment, which the document requests as
   * localityID, name and localityType.
   */
  data class SearchLocality(
    val __typename: String,
    val localityFields: LocalityFields,
  )

  companion object {
    const val OPERATION_ID: String =
        "0bfe41259e77f875a21be04a97d2e7feb0c928b8687462eaaa96c8bd29561be7"

    /**
     * ${'$'} puts a literal dollar sign in the text, giving the $search and $excludeIds variable
     * references.
     */
    val OPERATION_DOCUMENT: String
      get() =
          "query SearchLocalities(${'$'}search: String!, ${'$'}excludeIds: [LocalityID!]) { searchLocalities(search: ${'$'}search, exclude: ${'$'}excludeIds) { __typename ...localityFields } }  fragment localityFields on Locality { localityID name localityType }"

    const val OPERATION_NAME: String = "SearchLocalities"
  }
}
