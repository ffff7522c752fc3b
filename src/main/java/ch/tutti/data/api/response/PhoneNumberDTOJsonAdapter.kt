/*
 * Converts PhoneNumberDTO to and from a JSON object with one "number" field, using Moshi's reader
 * and writer. Reading matches each key against a prebuilt options table, hands the value to a
 * String adapter, and skips any other key.
 */
package ch.tutti.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneNumberDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneNumberDTO>() {
  /**
   * selectName returns index 0 in this table for "number" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "number")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PhoneNumberDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): PhoneNumberDTO {
    var number: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here, after the whole object is consumed; if the key appears twice, the
    // last value wins.
    return PhoneNumberDTO(
        number = number ?: throw Util.missingProperty("number", "number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhoneNumberDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    stringAdapter.toJson(writer, value_.number)
    writer.endObject()
  }
}
