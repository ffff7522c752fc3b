/*
 * Converts the suggestion-group fragment between JSON and its Kotlin model through the Apollo
 * Adapter interface. The outer adapter handles the "suggestions" array and passes each element to
 * the Suggestion adapter. Suggestion reads __typename, rewinds to the start of the same element
 * and gives it to SearchSuggestionFieldsImpl_ResponseAdapter, so one JSON object fills two Kotlin
 * properties. The rewind works only because each element is wrapped with obj(true).
 */
package ch.tutti.search.suggestion.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
object SearchSuggestionGroupFieldsImpl_ResponseAdapter {

  @StabilityInferred(parameters = 0)
  object SearchSuggestionGroupFields :
      Adapter<ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields {
      // Stays null if the key never appears, so a missing field and an explicit JSON null give the
      // same result.
      var _suggestions: List<ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields.Suggestion?>? = null
      while(true) {
        // Index 0 is "suggestions"; any other result from selectName ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Decodes a nullable list of nullable elements, so a JSON null for the whole field or
          // for one element becomes a Kotlin null; true asks obj to buffer each element for the
          // later rewind.
          0 -> _suggestions = Suggestion.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields(
        suggestions = _suggestions
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields) {
      writer.name("suggestions")
      Suggestion.obj(true).nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.suggestions)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "suggestions",
    )
  }

  @StabilityInferred(parameters = 0)
  object Suggestion : Adapter<ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields.Suggestion> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields.Suggestion {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      val searchSuggestionFields = SearchSuggestionFieldsImpl_ResponseAdapter.SearchSuggestionFields.fromJson(reader, customScalarAdapters)
      // The !! throws if the element had no __typename key.
      return ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields.Suggestion(
        __typename = __typename!!,
        searchSuggestionFields = searchSuggestionFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.search.suggestion.fragment.SearchSuggestionGroupFields.Suggestion) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Writes the fragment fields into the same object as __typename, not into a nested object,
      // matching how fromJson reads both from one object.
      SearchSuggestionFieldsImpl_ResponseAdapter.SearchSuggestionFields.toJson(writer, customScalarAdapters, value.searchSuggestionFields)
    }

    /**
     * Only __typename is matched in the first pass; the other keys of the element are left for the
     * fragment adapter after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )
  }
}
