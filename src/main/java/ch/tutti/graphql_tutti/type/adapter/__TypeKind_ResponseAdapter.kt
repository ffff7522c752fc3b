/*
 * Converts __TypeKind, the GraphQL introspection enum, to and from a JSON string by way of
 * safeValueOf on read and rawValue on write.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.__TypeKind
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object __TypeKind_ResponseAdapter : Adapter<__TypeKind> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): __TypeKind {
    // The !! turns a null from nextString into a NullPointerException, so the lookup below only
    // ever gets a string.
    val rawValue = reader.nextString()!!
    return __TypeKind.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: __TypeKind,
  ) {
    writer.value(value.rawValue)
  }
}
