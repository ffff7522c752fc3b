/*
 * Converts TokenSpecDTO to and from a JSON object with "token" and "topics" keys, using Moshi
 * delegate adapters for String and List<String>. fromJson keeps each field in a nullable local
 * while it scans the keys and skips any it does not know. Only after endObject does it build the
 * DTO. Neither field has a default, so no reflection is needed. toJson writes both keys in fixed
 * order.
 */
package ch.tutti.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TokenSpecDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenSpecDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "topics")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "supportedTopics")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TokenSpecDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): TokenSpecDTO {
    var token: String? = null
    var supportedTopics: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        // An explicit null throws and names both the property and its JSON key "topics".
        1 -> supportedTopics = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "supportedTopics", "topics", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws missingProperty, and a repeated key keeps its last
    // value.
    return TokenSpecDTO(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        supportedTopics = supportedTopics ?: throw Util.missingProperty("supportedTopics",
            "topics", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TokenSpecDTO?) {
    // Null values are rejected here, so callers must wrap the adapter with nullSafe to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("topics")
    listOfStringAdapter.toJson(writer, value_.supportedTopics)
    writer.endObject()
  }
}
