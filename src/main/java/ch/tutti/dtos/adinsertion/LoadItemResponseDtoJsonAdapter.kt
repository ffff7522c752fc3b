/*
 * Converts LoadItemResponseDto to and from JSON, handing the "load_item" list to a Moshi adapter
 * for List<InputStateDto>. Because the field has a default, fromJson records in a bit mask whether
 * the key appeared. If it did, the normal constructor runs; otherwise a cached reflective
 * constructor lets Kotlin apply the default.
 */
package ch.tutti.dtos.adinsertion

import ch.tutti.api.models.forms.InputStateDto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class LoadItemResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LoadItemResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("load_item")

  private val nullableListOfInputStateDtoAdapter: JsonAdapter<List<InputStateDto>?> =
      moshi.adapter<List<InputStateDto>?>(Types.newParameterizedType(List::class.java,
      InputStateDto::class.java), emptySet(), "loadItem")

  @Volatile
  private var constructorRef: Constructor<LoadItemResponseDto>? = null

  public override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("LoadItemResponseDto").append(')') }

  public override fun fromJson(reader: JsonReader): LoadItemResponseDto {
    var loadItem: List<InputStateDto>? = null
    // Starts with all bits set; clearing bit 0 (0xfffffffe) records that load_item was present,
    // even when its value was JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          loadItem = nullableListOfInputStateDtoAdapter.fromJson(reader)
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
    // Example: input {} leaves mask0 at -1, so the reflective path runs and the Kotlin default
    // fills loadItem.
    if (mask0 == 0xfffffffe.toInt()) {
      // The defaulted parameter was read, invoke the constructor directly.
      return LoadItemResponseDto(
          loadItem = loadItem
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LoadItemResponseDto> =
          this.constructorRef ?:
          LoadItemResponseDto::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is cached in a volatile field so later parses skip the reflective
        // lookup; two threads racing here only repeat that lookup.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          loadItem,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LoadItemResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("load_item")
    nullableListOfInputStateDtoAdapter.toJson(writer, value_.loadItem)
    writer.endObject()
  }
}
