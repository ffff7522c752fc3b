/*
 * Reads and writes RealEstatePaywallEntity as a JSON object with the keys max, current and
 * isUnlimited. The options table, the int adapter shared by max and current, and the boolean
 * adapter are built once per adapter instance and reused on every call. fromJson collects values
 * into nullable locals and constructs the entity only when every key was present and non-null.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RealEstatePaywallEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RealEstatePaywallEntity>() {

  private val options: JsonReader.Options = JsonReader.Options.of("max", "current", "isUnlimited")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "max")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "isUnlimited")

  /**
   * Capacity 45 matches the text: a 21-character prefix, a 23-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RealEstatePaywallEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): RealEstatePaywallEntity {
    var max: Int? = null
    var current: Int? = null
    var isUnlimited: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
        1 -> current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current", reader)
        2 -> isUnlimited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUnlimited", "isUnlimited", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown key's value, including any nested object or array, so
          // the next hasNext call sees a name again.
          reader.skipValue()
        }
      }
    }
    // Missing keys are detected only after the whole object is consumed, so the reader is
    // positioned past it when missingProperty reports the absent name.
    reader.endObject()
    return RealEstatePaywallEntity(
        max = max ?: throw Util.missingProperty("max", "max", reader),
        current = current ?: throw Util.missingProperty("current", "current", reader),
        isUnlimited = isUnlimited ?: throw Util.missingProperty("isUnlimited", "isUnlimited",
            reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null, and all three keys are emitted, in
   * max, current, isUnlimited order.
   */
  override fun toJson(writer: JsonWriter, value: RealEstatePaywallEntity?) {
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
