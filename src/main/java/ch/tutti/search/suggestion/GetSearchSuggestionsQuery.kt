/*
 * Defines a GraphQL query that fetches search suggestion groups for a search text, a user
 * identifier and a count, for the Apollo Kotlin runtime. The constructor properties are the
 * operation's variables, and serializeVariables passes them to the variables adapter. adapter()
 * returns the response adapter, which builds the nested Data, SearchSuggestions and
 * SuggestionGroup values from the JSON reply. rootField binds the selection set to the schema's
 * Query type, and the companion object supplies the id, text and name of the operation.
 */
package ch.tutti.search.suggestion

import ch.tutti.search.suggestion.adapter.GetSearchSuggestionsQuery_ResponseAdapter
import ch.tutti.search.suggestion.adapter.GetSearchSuggestionsQuery_VariablesAdapter
import ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields
import ch.tutti.search.suggestion.selections.GetSearchSuggestionsQuerySelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * userIdentifier is a plain String here, although the document types it as
 * SearchSuggestionsUserIdentifier!. first is the Int! limit passed to searchSuggestions.
 */
data class GetSearchSuggestionsQuery(
  val query: String,
  val userIdentifier: String,
  val first: Int,
) : Query<GetSearchSuggestionsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GetSearchSuggestionsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      GetSearchSuggestionsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
      CompiledField.Builder("data", ch.tutti.graphql_tutti.type.Query.type)
          
          .selections(GetSearchSuggestionsQuerySelections.__root)
          .build()

  data class Data(val searchSuggestions: SearchSuggestions) : Query.Data

  /**
   * The list and each element in it may be null, so callers must handle both a missing list and
   * null entries inside it.
   */
  data class SearchSuggestions(val suggestionGroups: List<SuggestionGroup?>?)

  /**
   * The suggestions themselves are held in SearchSuggestionGroupFields, which is read alongside
   * __typename.
   */
  data class SuggestionGroup(val __typename: String, val searchSuggestionGroupFields: SearchSuggestionGroupFields)

companion object {
  const val OPERATION_ID: String =
      "c0145191dc1fdfef5f7552a6285a4b96dae6f8bd55fa6e16dfd841ca04e0076f"

  /**
   * The text holds the operation and both fragments it spreads, searchSuggestionGroupFields and
   * searchSuggestionFields. Each ${'$'} yields a literal dollar sign before a variable name.
   */
  val OPERATION_DOCUMENT: String
    get() =
      "query GetSearchSuggestionsQuery(${'$'}query: String!, ${'$'}userIdentifier: SearchSuggestionsUserIdentifier!, ${'$'}first: Int!) { searchSuggestions(query: ${'$'}query, userIdentifier: ${'$'}userIdentifier, first: ${'$'}first) { suggestionGroups { __typename ...searchSuggestionGroupFields } } }  fragment searchSuggestionFields on SearchSuggestion { searchSuggestionID labelTitleHighlighted labelDescription searchToken deletable }  fragment searchSuggestionGroupFields on SearchSuggestionGroup { suggestions { __typename ...searchSuggestionFields } }"

  const val OPERATION_NAME: String = "GetSearchSuggestionsQuery"
}
}
