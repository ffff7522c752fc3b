/*
 * Reads and writes ValidationRequirementDto as a JSON object with the keys "message" and
 * "fulfilled", passing each value to the String and Boolean adapters that Moshi provides once at
 * construction. fromJson collects both fields in nullable locals while reading names in any order
 * and skipping unknown ones. It builds the DTO only after endObject, so both fields must be
 * present and non-null.
 */
package ch.tutti.authentication.data.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidationRequirementDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidationRequirementDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "fulfilled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "fulfilled")

  override fun toString(): String = "GeneratedJsonAdapter(ValidationRequirementDto)"

  override fun fromJson(reader: JsonReader): ValidationRequirementDto {
    var message: String? = null
    var fulfilled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "message" and 1 is "fulfilled", following their order in options, and a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> fulfilled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fulfilled",
            "fulfilled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"message":"x"} with no "fulfilled" fails here with missingProperty for
    // fulfilled.
    return ValidationRequirementDto(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        fulfilled = fulfilled ?: throw Util.missingProperty("fulfilled", "fulfilled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidationRequirementDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields are always written in the order message, then fulfilled.
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("fulfilled")
    booleanAdapter.toJson(writer, value_.fulfilled)
    writer.endObject()
  }
}
