/*
 * Serializes a ListingIntervalConstraint as GraphQL input JSON, and reading one always throws.
 * toJson always writes key, and it adds max and min only when they are Optional.Present, so Absent
 * bounds are left out entirely.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingIntervalConstraint
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present

object ListingIntervalConstraint_InputAdapter : Adapter<ListingIntervalConstraint> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingIntervalConstraint {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingIntervalConstraint,
  ) {
    // Only name/value pairs are written here, with no beginObject or endObject, so the enclosing
    // object must already be open.
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)

    // For example, max = Present(100.0) and min = Absent give "key" and then "max": 100.0 with no
    // min, while Present(null) writes an explicit null.
    if (value.max is Optional.Present) {
      writer.name("max")
      // present() unwraps Optional.Present so the inner nullable Double adapter writes the value.
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.max)
    }

    if (value.min is Optional.Present) {
      writer.name("min")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.min)
    }
  }
}
