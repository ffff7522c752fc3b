/*
 * Converts DoubleSliderDto to and from a JSON object with eight snake_case keys: seven are read as
 * nullable strings and "steps" as a nullable list of StepDto. fromJson copies each key it finds
 * into a local and clears that key's bit in a mask. It then builds the object through the plain
 * constructor, or, if any key was absent, through the constructor that takes the mask so Kotlin
 * defaults fill the gaps. That defaults constructor is looked up once and cached in
 * constructorRef, and toJson writes all eight keys in a fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DoubleSliderDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DoubleSliderDto>() {
  /**
   * The order of keys here fixes the indexes that selectName returns in fromJson, so reordering
   * them would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("end_key", "from", "key",
      "placeholder", "start_key", "steps", "suffix", "until")

  /**
   * One String adapter serves all seven string keys, and the last argument only names the property
   * for Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "endKey")

  private val nullableListOfStepDtoAdapter: JsonAdapter<List<StepDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StepDto::class.java), emptySet(),
      "stepDtos")

  /**
   * Cached defaults constructor; concurrent first calls may each look it up, and the later write
   * replaces the earlier one.
   */
  @Volatile
  private var constructorRef: Constructor<DoubleSliderDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DoubleSliderDto").append(')')
  }

  override fun fromJson(reader: JsonReader): DoubleSliderDto {
    var endKey: String? = null
    var from: String? = null
    var key: String? = null
    var placeholder: String? = null
    var startKey: String? = null
    var stepDtos: List<StepDto>? = null
    var suffix: String? = null
    var until: String? = null
    // Starts with every bit set, and each key read clears its own bit, so bit n stays set only if
    // key n never appeared; for example, reading only "from" leaves 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null still clears the bit, so the constructor receives null instead
            // of the property's default, and a repeated key overwrites the earlier value.
            endKey = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            from = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            key = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            placeholder = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            startKey = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            stepDtos = nullableListOfStepDtoAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            suffix = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            until = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The low eight bits are all clear only when every key was present: -1 with all eight bits
    // removed equals 0xffffff00.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return DoubleSliderDto(
          endKey,
          from,
          key,
          placeholder,
          startKey,
          stepDtos,
          suffix,
          until
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DoubleSliderDto> = this.constructorRef ?:
          DoubleSliderDto::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Each set bit in the mask tells the defaults constructor to use that parameter's default,
      // and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          endKey,
          from,
          key,
          placeholder,
          startKey,
          stepDtos,
          suffix,
          until,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DoubleSliderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties still go through the nullable adapters, so whether their keys appear in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("end_key")
    nullableStringAdapter.toJson(writer, value_.endKey)
    writer.name("from")
    nullableStringAdapter.toJson(writer, value_.from)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("placeholder")
    nullableStringAdapter.toJson(writer, value_.placeholder)
    writer.name("start_key")
    nullableStringAdapter.toJson(writer, value_.startKey)
    writer.name("steps")
    nullableListOfStepDtoAdapter.toJson(writer, value_.stepDtos)
    writer.name("suffix")
    nullableStringAdapter.toJson(writer, value_.suffix)
    writer.name("until")
    nullableStringAdapter.toJson(writer, value_.until)
    writer.endObject()
  }
}
