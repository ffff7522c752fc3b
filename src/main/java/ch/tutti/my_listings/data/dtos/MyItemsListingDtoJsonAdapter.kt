/*
 * Reads and writes MyItemsListingDto as a JSON object, using one delegate adapter per field type
 * built once from the given Moshi. fromJson matches each key by its selectName index and skips
 * unknown keys. Because no field has a default, it calls the constructor directly. items and
 * nextpagetoken become null when absent or null, and the other two fields must be present and
 * non-null.
 */
package ch.tutti.my_listings.data.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyItemsListingDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyItemsListingDto>() {
  /**
   * The order sets the index returned by selectName and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("epoch_time", "items",
      "nextpagetoken", "search_total")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "epochTime")

  /**
   * Each element is parsed through the adapter Moshi supplies for MyItemDto, so an error in one
   * entry propagates out of the whole page.
   */
  private val nullableListOfMyItemDtoAdapter: JsonAdapter<List<MyItemDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MyItemDto::class.java), emptySet(),
      "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nextpagetoken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "searchTotal")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MyItemsListingDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MyItemsListingDto {
    var epochTime: String? = null
    var items: List<MyItemDto>? = null
    var nextpagetoken: String? = null
    var searchTotal: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          epochTime =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epochTime",
              "epoch_time", reader)
        }
        1 -> {
          items = nullableListOfMyItemDtoAdapter.fromJson(reader)
        }
        2 -> {
          nextpagetoken = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          searchTotal =
              intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("searchTotal", "search_total",
              reader)
        }
      }
    }
    reader.endObject()
    // Required fields are checked only here. A key that appears with null fails earlier with
    // unexpectedNull, while an absent key fails here with missingProperty.
    return MyItemsListingDto(
        epochTime = epochTime ?: throw Util.missingProperty("epochTime", "epoch_time", reader),
        items = items,
        nextpagetoken = nextpagetoken,
        searchTotal =  searchTotal ?: throw Util.missingProperty("searchTotal", "search_total",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyItemsListingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("epoch_time")
    stringAdapter.toJson(writer, value_.epochTime)
    writer.name("items")
    nullableListOfMyItemDtoAdapter.toJson(writer, value_.items)
    writer.name("nextpagetoken")
    nullableStringAdapter.toJson(writer, value_.nextpagetoken)
    writer.name("search_total")
    intAdapter.toJson(writer, value_.searchTotal)
    writer.endObject()
  }
}
