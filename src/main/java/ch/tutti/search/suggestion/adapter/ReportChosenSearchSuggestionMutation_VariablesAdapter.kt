package ch.tutti.search.suggestion.adapter

import ch.tutti.search.suggestion.ReportChosenSearchSuggestionMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ReportChosenSearchSuggestionMutation_VariablesAdapter : Adapter<ReportChosenSearchSuggestionMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ReportChosenSearchSuggestionMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ReportChosenSearchSuggestionMutation) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
