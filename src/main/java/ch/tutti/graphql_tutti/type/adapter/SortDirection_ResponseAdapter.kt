/*
 * Reads and writes SortDirection as a JSON string: the incoming text is resolved with safeValueOf,
 * and the outgoing text is the value's rawValue.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.SortDirection
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SortDirection_ResponseAdapter : Adapter<SortDirection> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SortDirection {
    // A null result from nextString stops here with a NullPointerException from !! before any
    // lookup is done.
    val rawValue = reader.nextString()!!
    return SortDirection.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SortDirection,
  ) {
    writer.value(value.rawValue)
  }
}
