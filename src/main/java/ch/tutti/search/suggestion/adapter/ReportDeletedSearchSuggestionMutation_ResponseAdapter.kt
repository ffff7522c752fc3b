/*
 * Converts the JSON response of the suggestion-delete mutation to and from its Kotlin model. Data
 * reads the top-level field and hands the nested object to SearchSuggestionDelete, which reads the
 * nullable success flag. toJson walks the same path in reverse.
 */
package ch.tutti.search.suggestion.adapter

import ch.tutti.search.suggestion.ReportDeletedSearchSuggestionMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ReportDeletedSearchSuggestionMutation_ResponseAdapter {
  object Data : Adapter<ReportDeletedSearchSuggestionMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReportDeletedSearchSuggestionMutation.Data {
      // Starts as null, so a response that lacks the field or holds a JSON null for it yields Data
      // with a null searchSuggestionDelete.
      var _searchSuggestionDelete: ReportDeletedSearchSuggestionMutation.SearchSuggestionDelete? =
          null
      while(true) {
        // Each branch index is a position in RESPONSE_NAMES, and any other result from selectName
        // ends the loop, so the order of that list and of these branches must agree.
        when(reader.selectName(RESPONSE_NAMES)) {
          // obj() delegates the nested object to SearchSuggestionDelete, and nullable() lets a
          // JSON null through as Kotlin null instead of reading it as an object.
          0 -> _searchSuggestionDelete = SearchSuggestionDelete.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return ReportDeletedSearchSuggestionMutation.Data(
        searchSuggestionDelete = _searchSuggestionDelete
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ReportDeletedSearchSuggestionMutation.Data
    ) {
      writer.name("searchSuggestionDelete")
      SearchSuggestionDelete.obj().nullable().toJson(writer,
          customScalarAdapters, value.searchSuggestionDelete)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "searchSuggestionDelete"
    )
  }

  object SearchSuggestionDelete : Adapter<ReportDeletedSearchSuggestionMutation.SearchSuggestionDelete> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReportDeletedSearchSuggestionMutation.SearchSuggestionDelete {
      var _success: Boolean? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ReportDeletedSearchSuggestionMutation.SearchSuggestionDelete(
        success = _success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ReportDeletedSearchSuggestionMutation.SearchSuggestionDelete
    ) {
      // The key is always written, so a null success comes out as the key with a JSON null.
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "success"
    )
  }
}
