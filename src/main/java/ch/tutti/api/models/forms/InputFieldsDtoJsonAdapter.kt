/*
 * Reads and writes InputFieldsDto as a JSON object with a single "fields" key, whose list is
 * handled by an adapter built for List of InputFieldDto. Reading uses one mask bit to note whether
 * "fields" appeared, then picks the plain or the cached reflected constructor.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InputFieldsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InputFieldsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fields")

  /**
   * The parameterized type makes Moshi supply a list adapter that applies the InputFieldDto
   * adapter to each element.
   */
  private val nullableListOfInputFieldDtoAdapter:
      JsonAdapter<List<InputFieldDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      InputFieldDto::class.java), emptySet(), "fields")

  @Volatile
  private var constructorRef: Constructor<InputFieldsDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("InputFieldsDto").append(')')
  }

  override fun fromJson(reader: JsonReader): InputFieldsDto {
    var fields: List<InputFieldDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated "fields" key overwrites the earlier list. An explicit null still clears bit
          // 0.
          fields = nullableListOfInputFieldDtoAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "fields" key leaves mask0 at -1, and the defaults constructor then applies the
    // declared default of null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InputFieldsDto(
          fields = fields
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<InputFieldsDto> = this.constructorRef ?:
          InputFieldsDto::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // A thread that sees constructorRef as null repeats the lookup and stores the same
        // constructor.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          fields,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InputFieldsDto?) {
    if (value_ == null) {
      // Nulls are rejected here; callers must wrap this adapter with nullSafe() to write them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is always written; a null list is left to the writer's serializeNulls setting.
    writer.name("fields")
    nullableListOfInputFieldDtoAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }
}
