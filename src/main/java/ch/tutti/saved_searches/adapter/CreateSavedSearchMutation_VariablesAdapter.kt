package ch.tutti.saved_searches.adapter

import ch.tutti.saved_searches.CreateSavedSearchMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import ch.tutti.graphql_tutti.type.adapter.SavedSearchCreateInput_InputAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CreateSavedSearchMutation_VariablesAdapter : Adapter<CreateSavedSearchMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateSavedSearchMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateSavedSearchMutation) {
    writer.name("input")
    SavedSearchCreateInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
