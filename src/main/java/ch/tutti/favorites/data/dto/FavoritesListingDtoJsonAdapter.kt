/*
 * Reads and writes FavoritesListingDto as a JSON object whose "items" array is handled by a Moshi
 * adapter for List<ItemDto>. fromJson skips unknown names and clears mask bit 0 when "items" is
 * read. It then builds the object directly or through a cached reflective constructor, and toJson
 * always emits the array.
 */
package ch.tutti.favorites.data.dto

import ch.tutti.api.models.shared.ItemDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FavoritesListingDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoritesListingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfItemDtoAdapter: JsonAdapter<List<ItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ItemDto::class.java), emptySet(),
      "items")

  @Volatile
  private var constructorRef: Constructor<FavoritesListingDto>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FavoritesListingDto").append(')') }

  override fun fromJson(reader: JsonReader): FavoritesListingDto {
    var items: List<ItemDto>? = null
    // -1 sets every bit, marking every parameter as still to be defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for "items" throws; a repeated key overwrites the earlier list.
          items = listOfItemDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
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
    // For example, {"items":[]} leaves mask0 at 0xfffffffe and takes this branch, while
    // {"other":1} leaves it at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      return FavoritesListingDto(
        items = items as List<ItemDto>
      )
    }
    val localConstructor: Constructor<FavoritesListingDto> = this.constructorRef ?:
        FavoritesListingDto::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // With bit 0 still set, the default-argument constructor fills items with emptyList(); the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
      items,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavoritesListingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfItemDtoAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
