/*
 * Converts the ReportChosenSearchSuggestionMutation response between JSON and Kotlin. Data holds
 * an optional searchSuggestionClick object, and that object holds an optional success Boolean.
 * Each fromJson loops on selectName and stops when the result is not 0, then builds the model from
 * whatever was read. Unlike the suggestions query adapter, no value here is forced with !!, so a
 * missing or null field simply leaves null in the model.
 */
package ch.tutti.search.suggestion.adapter

import ch.tutti.search.suggestion.ReportChosenSearchSuggestionMutation

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ReportChosenSearchSuggestionMutation_ResponseAdapter {
  object Data : Adapter<ReportChosenSearchSuggestionMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("searchSuggestionClick")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        ReportChosenSearchSuggestionMutation.Data {
      var _searchSuggestionClick:ReportChosenSearchSuggestionMutation.SearchSuggestionClick? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets a JSON null here become a null field instead of failing inside the
          // object adapter. obj(false) skips buffering because nothing below rewinds.
          0 -> _searchSuggestionClick = SearchSuggestionClick.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ReportChosenSearchSuggestionMutation.Data(
      searchSuggestionClick = _searchSuggestionClick)    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: ReportChosenSearchSuggestionMutation.Data) {
      writer.name("searchSuggestionClick")
      SearchSuggestionClick.obj(false).nullable().toJson(writer, customScalarAdapters,
          value.searchSuggestionClick)
    }
  }

  object SearchSuggestionClick : Adapter<ReportChosenSearchSuggestionMutation.SearchSuggestionClick> {
    val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        ReportChosenSearchSuggestionMutation.SearchSuggestionClick {
      var _success:Boolean? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableBooleanAdapter accepts a JSON null as well as true or false.
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ReportChosenSearchSuggestionMutation.SearchSuggestionClick(
      success = _success)    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: ReportChosenSearchSuggestionMutation.SearchSuggestionClick) {
      // The name is always written, so a null success is serialized as an explicit null rather
      // than being left out.
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
