/*
 * Converts SegmentedControlDto to and from JSON objects with the keys buttons, default_value, key
 * and label. fromJson reads the names in any order and skips unknown ones. It records in a bit
 * mask which of the four fields appeared and then chooses between the plain constructor and the
 * Kotlin defaults constructor. Buttons go through a List<ButtonDto> adapter, and all three string
 * fields share one nullable String adapter.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SegmentedControlDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentedControlDto>() {
  @Volatile
  private var constructorRef: Constructor<SegmentedControlDto>? = null

  /**
   * selectName returns indexes 0 to 3 in this order, and the when branches below rely on that
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buttons", "default_value",
      "key", "label")

  /**
   * Types.newParameterizedType keeps the element type, so each list item is parsed as a ButtonDto.
   */
  private val nullableListOfButtonDtoAdapter: JsonAdapter<List<ButtonDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ButtonDto::class.java),
      emptySet(), "buttonDtos")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "defaultValue")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SegmentedControlDto").append(')') }

  override fun fromJson(reader: JsonReader): SegmentedControlDto {
    var buttonDtos: List<ButtonDto>? = null
    var defaultValue: String? = null
    var key: String? = null
    var label: String? = null

    // Each field that is read clears its bit (buttons 1, default_value 2, key 4, label 8). A set
    // bit marks a missing field.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          buttonDtos = nullableListOfButtonDtoAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          defaultValue = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all four keys appeared is the mask 0xfffffff0. An object holding just label leaves
    // 0xfffffff7 and takes the else branch.
    return if (mask == 0xfffffff0.toInt()) {
      SegmentedControlDto(
        buttonDtos = buttonDtos,
        defaultValue = defaultValue,
        key = key,
        label = label
      )
    } else {
      // Missing fields receive their declared defaults through the mask argument, and the
      // constructor lookup is cached after its first use.
      val localConstructor = constructorRef ?:
          SegmentedControlDto::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
        buttonDtos,
        defaultValue,
        key,
        label,
        mask,
        null
      )
    }
  }

  /**
   * A null root value throws, and null fields are still named, with their output depending on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SegmentedControlDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buttons")
    nullableListOfButtonDtoAdapter.toJson(writer, value_.buttonDtos)
    writer.name("default_value")
    nullableStringAdapter.toJson(writer, value_.defaultValue)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}
