/*
 * Serialises __DirectiveLocation, the GraphQL introspection enum, as a JSON string. The reading
 * side resolves the token with safeValueOf, and the writing side writes the value's rawValue.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.__DirectiveLocation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object __DirectiveLocation_ResponseAdapter : Adapter<__DirectiveLocation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): __DirectiveLocation {
    // When the token gives null, the !! throws a NullPointerException and the read ends before
    // safeValueOf is called.
    val rawValue = reader.nextString()!!
    return __DirectiveLocation.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: __DirectiveLocation,
  ) {
    writer.value(value.rawValue)
  }
}
