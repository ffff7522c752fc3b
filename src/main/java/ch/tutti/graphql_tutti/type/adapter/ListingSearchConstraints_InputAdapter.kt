/*
 * Writes a ListingSearchConstraints input object into an open JSON object for a GraphQL request,
 * and refuses to read one back. Each of the four list fields, intervals, locations, prices and
 * strings, is checked on its own and written under its name only when set, so the output can hold
 * anywhere from none to all four keys. The enclosing braces are not written here, so the caller
 * must open the object first.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingSearchConstraints
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object ListingSearchConstraints_InputAdapter : Adapter<ListingSearchConstraints> {
  /**
   * Any read of this type throws at once, because the adapter only serves values sent as input.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingSearchConstraints = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingSearchConstraints,
  ) {
    // An Optional.Absent field gets neither name nor value and is left out of the request, while
    // Present(null) still passes this check and is written as JSON null.
    if (value.intervals is Optional.Present) {
      writer.name("intervals")
      // Read the chain from the inside out: obj() writes one element as an object, list() writes
      // the array, nullable() lets the list be null, and present() unwraps the Optional.
      ListingIntervalConstraint_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.intervals)
    }
    if (value.locations is Optional.Present) {
      writer.name("locations")
      ListingLocationConstraint_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.locations)
    }
    if (value.prices is Optional.Present) {
      writer.name("prices")
      ListingPriceConstraint_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.prices)
    }
    if (value.strings is Optional.Present) {
      writer.name("strings")
      ListingStringConstraint_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.strings)
    }
  }
}
