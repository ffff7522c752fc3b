/*
 * Converts FavoriteListingIdsDto to and from a JSON object with one "ids" string array, passing
 * the array itself to a Moshi list adapter. fromJson records in a bit mask whether "ids" appeared
 * and uses it to choose how to construct the result; toJson writes the field back out.
 */
package ch.tutti.favorites.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FavoriteListingIdsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoriteListingIdsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ids")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ids")

  @Volatile
  private var constructorRef: Constructor<FavoriteListingIdsDto>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FavoriteListingIdsDto").append(')') }

  override fun fromJson(reader: JsonReader): FavoriteListingIdsDto {
    var ids: List<String>? = null
    // Bit 0 set means "ids" has not been read yet; -1 starts with all bits set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws, and a repeated "ids" key keeps the last value read.
          ids = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("ids", "ids", reader)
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
    // After reading "ids", mask0 is -1 and 0xfffffffe = 0xfffffffe, so the plain constructor is
    // used; for {} it stays -1.
    if (mask0 == 0xfffffffe.toInt()) {
      return FavoriteListingIdsDto(
        ids = ids as List<String>
      )
    }
    // Kotlin's default-argument constructor takes the mask, so with bit 0 still set ids becomes
    // emptyList(); the lookup is cached in constructorRef.
    val localConstructor: Constructor<FavoriteListingIdsDto> = this.constructorRef ?:
        FavoriteListingIdsDto::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      ids,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavoriteListingIdsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is written even when the list is empty.
    writer.name("ids")
    listOfStringAdapter.toJson(writer, value_.ids)
    writer.endObject()
  }
}
