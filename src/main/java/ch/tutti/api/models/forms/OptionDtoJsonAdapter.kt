/*
 * Converts between JSON objects and OptionDto with Moshi's streaming API. One shared nullable
 * String adapter reads and writes both the label and the value. Reading matches names against a
 * prebuilt options table and skips any unknown field. Writing emits label then value.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OptionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OptionDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "label")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("OptionDto").append(')') }

  override fun fromJson(reader: JsonReader): OptionDto {
    reader.beginObject()
    var label: String? = null
    var value: String? = null
    while (reader.hasNext()) {
      // Index 0 matches "label" and 1 matches "value". Fields may come in any order, and an
      // explicit JSON null is the same as an absent field. For example, {"value":"x","extra":1}
      // yields label null and value "x".
      when (reader.selectName(options)) {
        0 -> label = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OptionDto(
        label = label,
        value = value
    )
  }

  /**
   * Null values are written under their name, so the output shape follows the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: OptionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
