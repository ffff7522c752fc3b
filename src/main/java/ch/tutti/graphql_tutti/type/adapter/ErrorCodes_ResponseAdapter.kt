/*
 * Converts ErrorCodes values to and from JSON strings. Reading passes the raw string to
 * ErrorCodes.safeValueOf, and writing emits the constant's rawValue.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ErrorCodes
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ErrorCodes_ResponseAdapter : Adapter<ErrorCodes> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ErrorCodes {
    // The !! throws a NullPointerException if the reader yields a null string.
    val __rawValue = reader.nextString()!!
    return ErrorCodes.safeValueOf(__rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ErrorCodes,
  ) {
    writer.value(value.rawValue)
  }
}
