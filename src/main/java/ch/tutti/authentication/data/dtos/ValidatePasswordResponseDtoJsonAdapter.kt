/*
 * Reads and writes ValidatePasswordResponseDto as a JSON object with the single key "rules",
 * passing the list itself to a Moshi adapter for List<ValidationRequirementDto> that is built once
 * in the constructor. fromJson scans the object's names, skips unknown keys and keeps the last
 * "rules" value. It throws when that value is null or missing. toJson writes the same key back.
 */
package ch.tutti.authentication.data.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValidatePasswordResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidatePasswordResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rules")

  private val listOfValidationRequirementDtoAdapter: JsonAdapter<List<ValidationRequirementDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ValidationRequirementDto::class.java),
      emptySet(), "requirements")

  override fun toString(): String = "GeneratedJsonAdapter(ValidatePasswordResponseDto)"

  override fun fromJson(reader: JsonReader): ValidatePasswordResponseDto {
    var requirements: List<ValidationRequirementDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "rules", the only entry in options, and -1 for any other name.
      when (reader.selectName(options)) {
        0 -> requirements = listOfValidationRequirementDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requirements", "rules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A "rules" key that never appears fails here with missingProperty, while an explicit null has
    // already failed above with unexpectedNull.
    return ValidatePasswordResponseDto(
        requirements = requirements ?: throw Util.missingProperty("requirements", "rules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidatePasswordResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rules")
    listOfValidationRequirementDtoAdapter.toJson(writer, value_.requirements)
    writer.endObject()
  }
}
