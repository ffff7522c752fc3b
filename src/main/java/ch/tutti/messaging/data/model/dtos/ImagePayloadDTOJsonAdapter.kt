/*
 * Converts ImagePayloadDTO to and from a JSON object with url, width and height keys, each of
 * which may be absent or null. fromJson matches keys by their position in options, skips any other
 * key and builds the DTO from what it found. toJson always writes all three keys, including null
 * ones.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
public class ImagePayloadDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImagePayloadDTO>() {
  /**
   * selectName returns 0, 1 or 2 for these names in this order, and the when branches in fromJson
   * rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * The boxed Integer type lets a JSON null decode to a null Int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "width")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ImagePayloadDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): ImagePayloadDTO {
    // A key missing from the input leaves its field null, so {"url":"a"} gives width = null and
    // height = null.
    var url: String? = null
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        1 -> width = nullableIntAdapter.fromJson(reader)
        2 -> height = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImagePayloadDTO(
        url = url,
        width = width,
        height = height,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ImagePayloadDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)

    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)

    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)

    writer.endObject()
  }
}
