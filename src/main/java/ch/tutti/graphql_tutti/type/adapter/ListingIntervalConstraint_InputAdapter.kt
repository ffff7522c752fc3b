package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingIntervalConstraint
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Input-only adapter: it can serialize a constraint but never read one back.
 */
object ListingIntervalConstraint_InputAdapter : Adapter<ListingIntervalConstraint> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingIntervalConstraint {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingIntervalConstraint,
  ) {
    writer.name("key")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.key)

    // Absent max is omitted entirely; Present(null) still writes an explicit null.
    if (value.max is Optional.Present) {
      writer.name("max")
      // _present unwraps Optional.Present so the inner nullable Double adapter writes the value.
      Adapters._present(Adapters.NullableDoubleAdapter).toJson(writer, customScalarAdapters, value.max)
    }

    // Same rule as max: omitted when Absent, null written when Present(null).
    if (value.min is Optional.Present) {
      writer.name("min")
      Adapters._present(Adapters.NullableDoubleAdapter).toJson(writer, customScalarAdapters, value.min)
    }
  }
}
