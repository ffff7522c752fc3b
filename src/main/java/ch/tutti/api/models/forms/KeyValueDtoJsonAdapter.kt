/*
 * Converts between JSON objects and KeyValueDto with Moshi's streaming reader and writer. Both
 * string fields go through one nullable String adapter taken from the Moshi instance. Reading
 * matches each field name against a prebuilt options table and builds the DTO once the object
 * closes. Writing emits the two fields in a fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KeyValueDtoJsonAdapter(moshi: Moshi) : JsonAdapter<KeyValueDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "key")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("KeyValueDto").append(')') }

  override fun fromJson(reader: JsonReader): KeyValueDto {
    reader.beginObject()
    var key: String? = null
    var value: String? = null
    while (reader.hasNext()) {
      // selectName gives the index into options (0 for "key", 1 for "value") or -1 for any other
      // name; a name missing from the input leaves its property null, and a repeated name keeps
      // the last value read.
      when (reader.selectName(options)) {
        0 -> key = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KeyValueDto(
        key = key,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: KeyValueDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are written every time; when the writer's serializeNulls is off, Moshi drops a
    // name whose value is null.
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
