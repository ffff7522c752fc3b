/*
 * Converts ImageRotateDto to and from a JSON object with one string field, "file". Reading walks
 * the object, matches each name against a prebuilt options table, skips any other key, and fails
 * if "file" is null or absent. Writing always emits that single key.
 */
package ch.tutti.dtos.adinsertion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ImageRotateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageRotateDto>() {
  /**
   * selectName returns index 0 of this table for "file" and -1 for any name it does not match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("file")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "file")

  public override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("ImageRotateDto").append(')') }

  public override fun fromJson(reader: JsonReader): ImageRotateDto {
    var file: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> file = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_", "file",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "file" never appeared, this throws instead of building an object with a null field.
    return ImageRotateDto(
        file = file ?: throw Util.missingProperty("file_", "file", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ImageRotateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file")
    stringAdapter.toJson(writer, value_.file)
    writer.endObject()
  }
}
