package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingLocationConstraint
import ch.tutti.graphql_tutti.type.LocalityID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Input-only adapter; decoding a constraint from a response always throws.
 */
object ListingLocationConstraint_InputAdapter : Adapter<ListingLocationConstraint> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingLocationConstraint {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingLocationConstraint,
  ) {
    writer.name("key")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.key)

    writer.name("localities")
    // Each locality is written through whatever adapter is registered for the LocalityID scalar.
    Adapters._list_2(customScalarAdapters.responseAdapterFor(LocalityID.type)).toJson(writer, customScalarAdapters, value.localities)

    // Radius is sent only when Present, letting the server apply its own default otherwise.
    if (value.radius is Optional.Present) {
      writer.name("radius")
      Adapters._present(Adapters.NullableIntAdapter).toJson(writer, customScalarAdapters, value.radius)
    }
  }
}
