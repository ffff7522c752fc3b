/*
 * Reads and writes the SearchSuggestionFields fragment as JSON. fromJson stores each field in a
 * nullable local as its name appears, in any order, and builds the model once the loop ends.
 * toJson writes all five keys in a fixed order. The ID and the search token are decoded and
 * encoded by the adapter that customScalarAdapters supplies for each custom scalar type, not by a
 * plain string adapter.
 */
package ch.tutti.search.suggestion.fragment

import ch.tutti.graphql_tutti.type.SearchSuggestionID
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object SearchSuggestionFieldsImpl_ResponseAdapter {
  object SearchSuggestionFields : Adapter<ch.tutti.search.suggestion.fragment.SearchSuggestionFields> {
    /**
     * If searchSuggestionID or searchToken is absent or null in the JSON, the !! on it below
     * throws a NullPointerException, so every response must carry both.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.search.suggestion.fragment.SearchSuggestionFields {
      var _searchSuggestionID: String? = null
      // Declared with nullable elements because the JSON array may contain nulls, while the
      // model's list has non-null elements.
      var _labelTitleHighlighted: List<String?>? = null
      var _labelDescription: String? = null
      var _searchToken: String? = null
      var _deletable: Boolean? = null
      while(true) {
        // Branch indices are positions in RESPONSE_NAMES, so reordering that list without the
        // branches would store values in the wrong fields.
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _searchSuggestionID =
              customScalarAdapters.responseAdapterFor<String>(SearchSuggestionID.type)
              .fromJson(reader, customScalarAdapters)
          1 -> _labelTitleHighlighted = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _labelDescription = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _searchToken =
              customScalarAdapters.responseAdapterFor<String>(SearchToken.type)
              .fromJson(reader, customScalarAdapters)
          4 -> _deletable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Null elements in the JSON array are dropped so the list holds only non-null strings.
      @Suppress("UNCHECKED_CAST")
      return ch.tutti.search.suggestion.fragment.SearchSuggestionFields(
        searchSuggestionID = _searchSuggestionID!!,
        labelTitleHighlighted = _labelTitleHighlighted?.filterNotNull(),
        labelDescription = _labelDescription,
        searchToken = _searchToken!!,
        deletable = _deletable
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.search.suggestion.fragment.SearchSuggestionFields
    ) {
      writer.name("searchSuggestionID")
      customScalarAdapters.responseAdapterFor<String>(SearchSuggestionID.type).toJson(writer,
          customScalarAdapters, value.searchSuggestionID)
      writer.name("labelTitleHighlighted")
      // Writes the list as given, or JSON null when it is null; nulls dropped while reading are
      // not put back.
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.labelTitleHighlighted)
      writer.name("labelDescription")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.labelDescription)
      writer.name("searchToken")
      customScalarAdapters.responseAdapterFor<String>(SearchToken.type).toJson(writer,
          customScalarAdapters, value.searchToken)
      writer.name("deletable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.deletable)
    }

    /**
     * selectName looks these names up by index, so their order sets the branch numbers in
     * fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "searchSuggestionID",
      "labelTitleHighlighted",
      "labelDescription",
      "searchToken",
      "deletable"
    )
  }
}
