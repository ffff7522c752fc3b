/*
 * Turns PlacementsAdVariant values into JSON strings and back. fromJson reads one string and hands
 * it to safeValueOf, and toJson writes rawValue, so both directions work on the same string form.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.PlacementsAdVariant
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlacementsAdVariant_ResponseAdapter : Adapter<PlacementsAdVariant> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlacementsAdVariant {
    // The !! fails the read with a NullPointerException when the token yields null, so no null
    // value is passed to the lookup.
    val rawValue = reader.nextString()!!
    return PlacementsAdVariant.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlacementsAdVariant,
  ) {
    writer.value(value.rawValue)
  }
}
