/*
 * Converts Language values to and from JSON strings. Reading passes the raw string to
 * Language.safeValueOf, and writing emits the constant's rawValue.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.Language
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object Language_ResponseAdapter : Adapter<Language> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Language {
    // The !! throws a NullPointerException if the reader yields a null string.
    val __rawValue = reader.nextString()!!
    return Language.safeValueOf(__rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Language,
  ) {
    writer.value(value.rawValue)
  }
}
