/*
 * Serializes a ListingPriceConstraint as GraphQL input JSON, and reading one always throws.
 * freeOnly and key are always written. max and min are written only when Optional.Present, so
 * unset bounds are omitted rather than sent as null.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingPriceConstraint
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present

object ListingPriceConstraint_InputAdapter : Adapter<ListingPriceConstraint> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingPriceConstraint {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingPriceConstraint,
  ) {
    writer.name("freeOnly")
    // BooleanAdapter takes a non-null Boolean, so freeOnly is always written with a true or false
    // value.
    BooleanAdapter.toJson(writer, customScalarAdapters, value.freeOnly)

    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)

    // For example, min = Present(0.0) and max = Absent write only "min": 0.0 after freeOnly and
    // key.
    if (value.max is Optional.Present) {
      writer.name("max")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.max)
    }

    if (value.min is Optional.Present) {
      writer.name("min")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.min)
    }
  }
}
