/*
 * Converts the GetSearchSuggestionsQuery response between JSON and its Kotlin model through three
 * nested adapters. Data reads searchSuggestions, SearchSuggestions reads a nullable list of
 * nullable groups, and SuggestionGroup reads __typename. SuggestionGroup then rewinds and hands
 * the same JSON object to the SearchSuggestionGroupFields fragment adapter. Each fromJson loops on
 * selectName against its RESPONSE_NAMES and breaks as soon as the result is not 0, the only index
 * listed. toJson mirrors this, writing each name followed by its nested value.
 */
package ch.tutti.search.suggestion.adapter

import ch.tutti.search.suggestion.GetSearchSuggestionsQuery
import ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields
import ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFieldsImpl_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object GetSearchSuggestionsQuery_ResponseAdapter {
  object Data : Adapter<GetSearchSuggestionsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("searchSuggestions")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        GetSearchSuggestionsQuery.Data {
      var _searchSuggestions:GetSearchSuggestionsQuery.SearchSuggestions? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _searchSuggestions = SearchSuggestions.obj(false).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // The !! makes a response without searchSuggestions, or with it set to null, fail with a
      // NullPointerException instead of producing Data.
      return GetSearchSuggestionsQuery.Data(
      searchSuggestions = _searchSuggestions!!)    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: GetSearchSuggestionsQuery.Data) {
      writer.name("searchSuggestions")
      SearchSuggestions.obj(false).toJson(writer, customScalarAdapters, value.searchSuggestions)
    }
  }

  object SearchSuggestions : Adapter<GetSearchSuggestionsQuery.SearchSuggestions> {
    val RESPONSE_NAMES: List<String> = listOf("suggestionGroups")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        GetSearchSuggestionsQuery.SearchSuggestions {
      var _suggestionGroups:List<GetSearchSuggestionsQuery.SuggestionGroup?>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Reads from the outside in. The outer nullable() allows the whole list to be null,
          // list() iterates the array, and the inner nullable() allows null entries. For example,
          // [null, {group}] becomes a list holding null and then a SuggestionGroup. obj(true)
          // buffers each group object, which the rewind in SuggestionGroup.fromJson depends on.
          0 -> _suggestionGroups = SuggestionGroup.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetSearchSuggestionsQuery.SearchSuggestions(
      suggestionGroups = _suggestionGroups)    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: GetSearchSuggestionsQuery.SearchSuggestions) {
      writer.name("suggestionGroups")
      SuggestionGroup.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.suggestionGroups)
    }
  }

  object SuggestionGroup : Adapter<GetSearchSuggestionsQuery.SuggestionGroup> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        GetSearchSuggestionsQuery.SuggestionGroup {
      var __typename:String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only __typename is picked out here. The group's other fields are left for the fragment
          // adapter after the rewind.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Moves the reader back to the start of the buffered object, so the fragment adapter can
      // read every field again, __typename included. This only works because the element adapter
      // was built with obj(true).
      reader.rewind()
      val searchSuggestionGroupFields: SearchSuggestionGroupFields =
          SearchSuggestionGroupFieldsImpl_ResponseAdapter.SearchSuggestionGroupFields.fromJson(reader, customScalarAdapters)
      return GetSearchSuggestionsQuery.SuggestionGroup(
      __typename = __typename!!,
      searchSuggestionGroupFields = searchSuggestionGroupFields)    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: GetSearchSuggestionsQuery.SuggestionGroup) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the fragment's fields into the same JSON object right after __typename, so the
      // fragment stays flattened rather than nested under its own key.
      SearchSuggestionGroupFieldsImpl_ResponseAdapter.SearchSuggestionGroupFields.toJson(writer,
          customScalarAdapters, value.searchSuggestionGroupFields)
    }
  }
}
