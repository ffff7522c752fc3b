/*
 * Maps ListingSortMode to and from JSON. Reading takes the next string token and resolves it
 * through safeValueOf, and writing emits the constant's rawValue as a plain string.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingSortMode
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ListingSortMode_ResponseAdapter : Adapter<ListingSortMode> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingSortMode {
    // If nextString returns null, the !! throws a NullPointerException, so safeValueOf always
    // receives a non-null string.
    val rawValue = reader.nextString()!!
    return ListingSortMode.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingSortMode,
  ) {
    writer.value(value.rawValue)
  }
}
