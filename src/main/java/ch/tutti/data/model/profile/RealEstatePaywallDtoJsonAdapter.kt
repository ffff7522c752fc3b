/*
 * Converts RealEstatePaywallDto to and from a JSON object with the keys max, current and
 * isUnlimited. When reading, each key is matched against a fixed options table and decoded through
 * a shared int or boolean adapter. The object is built after the closing brace only if all three
 * keys were seen. When writing, the three keys are emitted in that fixed order.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RealEstatePaywallDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RealEstatePaywallDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("max", "current", "isUnlimited")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "max")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isUnlimited")

  /**
   * Capacity 42 is the exact text length: 21 characters for the prefix, 20 for the type name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RealEstatePaywallDto").append(')')
  }

  override fun fromJson(reader: JsonReader): RealEstatePaywallDto {
    var max: Int? = null
    var current: Int? = null
    var isUnlimited: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
        1 -> current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current", reader)
        2 -> isUnlimited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUnlimited", "isUnlimited", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object leaves its local null and raises missingProperty here, whereas
    // an explicit JSON null already failed inside the loop.
    return RealEstatePaywallDto(
        max = max ?: throw Util.missingProperty("max", "max", reader),
        current = current ?: throw Util.missingProperty("current", "current", reader),
        isUnlimited = isUnlimited ?: throw Util.missingProperty("isUnlimited", "isUnlimited", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RealEstatePaywallDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("max")
    intAdapter.toJson(writer, value.max)
    writer.name("current")
    intAdapter.toJson(writer, value.current)
    writer.name("isUnlimited")
    booleanAdapter.toJson(writer, value.isUnlimited)
    writer.endObject()
  }
}
