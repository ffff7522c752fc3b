package ch.tutti.search.suggestion.adapter

import ch.tutti.search.suggestion.ReportDeletedSearchSuggestionMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ReportDeletedSearchSuggestionMutation_VariablesAdapter : Adapter<ReportDeletedSearchSuggestionMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ReportDeletedSearchSuggestionMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ReportDeletedSearchSuggestionMutation) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
