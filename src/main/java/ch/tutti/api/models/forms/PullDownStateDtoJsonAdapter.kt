/*
 * Converts PullDownStateDto to and from JSON objects with the keys disabled, key, next and value.
 * fromJson accepts the names in any order and skips unknown ones. It marks each field it read in a
 * bit mask and then picks a constructor based on that mask. The nested next object is read and
 * written through an adapter for this same type, so a whole chain is processed recursively.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PullDownStateDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PullDownStateDto>() {
  @Volatile
  private var constructorRef: Constructor<PullDownStateDto>? = null

  /**
   * The indexes 0 to 3 returned by selectName match the when branches below, so reordering these
   * names would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "key",
      "next", "value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  private val nullablePullDownStateDtoAdapter: JsonAdapter<PullDownStateDto?> =
      moshi.adapter(PullDownStateDto::class.java, emptySet(), "next")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PullDownStateDto").append(')') }

  override fun fromJson(reader: JsonReader): PullDownStateDto {
    var disabled: Boolean? = false
    var key: String? = null
    var next: PullDownStateDto? = null
    var value: String? = null

    // Every bit starts set, and reading a field clears its own bit (disabled 1, key 2, next 4,
    // value 8), so a bit that is still set means that field was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for disabled throws instead of falling back to false.
          disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
              "disabled", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          next = nullablePullDownStateDtoAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If all four keys were read, the mask is 0xfffffff0. If only key was present, the mask is
    // 0xfffffffd and the else branch runs.
    return if (mask == 0xfffffff0.toInt()) {
      PullDownStateDto(
        disabled = disabled!!,
        key = key,
        next = next,
        value = value
      )
    } else {
      // The Kotlin defaults constructor applies the declared default to every parameter whose mask
      // bit is still set.
      val localConstructor = constructorRef ?:
          PullDownStateDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, PullDownStateDto::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
        disabled,
        key,
        next,
        value,
        mask,
        null
      )
    }
  }

  /**
   * Every name is written even when its field is null, and the writer's serializeNulls setting
   * decides whether those nulls appear.
   */
  override fun toJson(writer: JsonWriter, value_: PullDownStateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disabled")
    booleanAdapter.toJson(writer, value_.disabled)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("next")
    nullablePullDownStateDtoAdapter.toJson(writer, value_.next)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
