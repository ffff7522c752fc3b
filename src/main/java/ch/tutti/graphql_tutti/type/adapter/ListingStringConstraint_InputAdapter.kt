package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingStringConstraint
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.StringAdapter

object ListingStringConstraint_InputAdapter : Adapter<ListingStringConstraint> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingStringConstraint {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingStringConstraint,
  ) {
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)
    writer.name("value")
    StringAdapter.list().toJson(writer, customScalarAdapters, value.value)
  }
}
