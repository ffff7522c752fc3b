package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.SavedSearchCreateInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SavedSearchCreateInput_InputAdapter : Adapter<SavedSearchCreateInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SavedSearchCreateInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SavedSearchCreateInput) {
    val emailNotificationEnabled = value.emailNotificationEnabled
    if (emailNotificationEnabled is Optional.Present) {
      writer.name("emailNotificationEnabled")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, emailNotificationEnabled)
    }
    writer.name("token")
    StringAdapter.toJson(writer, customScalarAdapters, value.token)
  }
}
