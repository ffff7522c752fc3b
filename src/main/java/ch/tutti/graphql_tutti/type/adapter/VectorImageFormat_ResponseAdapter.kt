/*
 * Encodes VectorImageFormat for JSON. fromJson pulls one string and resolves it via safeValueOf,
 * and toJson writes that constant's rawValue, keeping each direction to a single scalar token.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.VectorImageFormat
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VectorImageFormat_ResponseAdapter : Adapter<VectorImageFormat> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VectorImageFormat {
    // With !!, a null from nextString raises a NullPointerException, so the call to safeValueOf
    // never sees a null.
    val rawValue = reader.nextString()!!
    return VectorImageFormat.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: VectorImageFormat,
  ) {
    writer.value(value.rawValue)
  }
}
