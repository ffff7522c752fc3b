/*
 * Reads and writes ImageUploadDto as a JSON object holding one string, "imageFilename". fromJson
 * loops over the keys, keeps the value whose name matches option 0 and skips the rest. toJson
 * writes only that key, so any extra input keys are lost on a round trip.
 */
package ch.tutti.dtos.adinsertion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ImageUploadDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageUploadDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageFilename")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "imageFilename")

  public override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("ImageUploadDto").append(')') }

  public override fun fromJson(reader: JsonReader): ImageUploadDto {
    var imageFilename: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for this key fails at once, before the missing-key check that runs
        // after the loop.
        0 -> imageFilename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageFilename", "imageFilename", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageUploadDto(
        imageFilename = imageFilename ?: throw Util.missingProperty("imageFilename", "imageFilename", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ImageUploadDto?) {
    // A null DTO is rejected here; callers that need to write nulls wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageFilename")
    stringAdapter.toJson(writer, value_.imageFilename)
    writer.endObject()
  }
}
