package ch.tutti.saved_searches.adapter

import ch.tutti.saved_searches.MarkReadSavedSearchMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MarkReadSavedSearchMutation_VariablesAdapter : Adapter<MarkReadSavedSearchMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkReadSavedSearchMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkReadSavedSearchMutation) {
    writer.name("savedSearchID")
    StringAdapter.toJson(writer, customScalarAdapters, value.savedSearchID)
  }
}
