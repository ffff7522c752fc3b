/*
 * Converts DoubleSliderStateDto to and from a JSON object with the keys disabled, end_key_value,
 * key and start_key_value. fromJson reads the keys that are present into locals, clearing one mask
 * bit per key. If all four keys were seen it calls the constructor directly; otherwise it calls
 * the cached defaults constructor with the mask. toJson writes all four keys in a fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DoubleSliderStateDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DoubleSliderStateDto>() {
  /**
   * Indexes 0 to 3 in this list match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "end_key_value",
      "key", "start_key_value")

  /**
   * Non-null boolean adapter for the disabled flag, the only key that may not be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "disabled")

  private val nullableKeyValueDtoAdapter: JsonAdapter<KeyValueDto?> =
      moshi.adapter(KeyValueDto::class.java, emptySet(), "endKeyValueDto")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  @Volatile
  private var constructorRef: Constructor<DoubleSliderStateDto>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DoubleSliderStateDto").append(')')
  }

  override fun fromJson(reader: JsonReader): DoubleSliderStateDto {
    // This is nullable only so the elvis check below can reject null. When the key is missing, the
    // starting false reaches the defaults constructor, but its set bit makes the default apply
    // instead.
    var disabled: Boolean? = false
    var endKeyValueDto: KeyValueDto? = null
    var key: String? = null
    var startKeyValueDto: KeyValueDto? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for disabled fails through Util.unexpectedNull instead of producing a
            // null flag, which keeps the later disabled!! from failing.
            disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
                "disabled", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            endKeyValueDto = nullableKeyValueDtoAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            key = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            startKeyValueDto = nullableKeyValueDtoAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Four low bits clear means all four keys arrived; if "disabled" is missing, the mask is
    // 0xfffffff1 and the reflective path is taken.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DoubleSliderStateDto(
          disabled = disabled!!,
          endKeyValueDto = endKeyValueDto,
          key = key,
          startKeyValueDto = startKeyValueDto
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DoubleSliderStateDto> = this.constructorRef ?:
          DoubleSliderStateDto::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          KeyValueDto::class.java,
          String::class.java,
          KeyValueDto::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Set bits in mask0 make the constructor use defaults for those parameters, and the null
      // fills the marker slot.
      return localConstructor.newInstance(
          disabled,
          endKeyValueDto,
          key,
          startKeyValueDto,
          mask0,
          null
      )
    }
  }

  /**
   * Throws instead of writing JSON null; callers that need null support wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DoubleSliderStateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disabled")
    booleanAdapter.toJson(writer, value_.disabled)
    writer.name("end_key_value")
    nullableKeyValueDtoAdapter.toJson(writer, value_.endKeyValueDto)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("start_key_value")
    nullableKeyValueDtoAdapter.toJson(writer, value_.startKeyValueDto)
    writer.endObject()
  }
}
