/*
 * Reads and writes BooleanStateDto as an object with "key" and "value". It uses a String adapter
 * for key and a nullable Boolean adapter for value, both taken from the given Moshi instance.
 * Names can come in any order, and unknown names are skipped. key is required on reading, while
 * value may be missing or null.
 */
package ch.tutti.data.api.network.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING", "DEPRECATION")
class StateDto_BooleanStateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StateDto.BooleanStateDto>() {
  /**
   * The order here fixes the selectName indices: 0 is "key" and 1 is "value".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "value")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("StateDto.BooleanStateDto")
      append(')')
    }

  override fun fromJson(reader: JsonReader): StateDto.BooleanStateDto {
    var key: String? = null
    var value: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for key throws at once.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> value = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here; an absent value stays null.
    return StateDto.BooleanStateDto(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: StateDto.BooleanStateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are written on every call, with key first.
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    nullableBooleanAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
