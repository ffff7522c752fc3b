/*
 * Converts between JSON objects and the recursive PullDownDto with Moshi's streaming API. Reading
 * collects six nullable fields matched by index against an options table, skips unknown names, and
 * builds the DTO after endObject. The children field goes through a list adapter that Moshi
 * resolves for PullDownDto elements, so nested entries are read and written recursively. Writing
 * emits all six names in a fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PullDownDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PullDownDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("children",
      "hint",
      "key",
      "label",
      "placeholder",
      "value")

  /**
   * The last argument to moshi.adapter only names the field for error messages; the element
   * adapter is looked up through Moshi rather than being this instance.
   */
  private val nullableListOfPullDownDtoAdapter: JsonAdapter<List<PullDownDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PullDownDto::class.java), emptySet(),
      "children")

  /**
   * This single adapter serves all five string fields, even though it was requested under the name
   * "hint".
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "hint")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PullDownDto").append(')') }

  override fun fromJson(reader: JsonReader): PullDownDto {
    reader.beginObject()
    var children: List<PullDownDto>? = null
    var hint: String? = null
    var key: String? = null
    var label: String? = null
    var placeholder: String? = null
    var value: String? = null
    while (reader.hasNext()) {
      // Indices follow the order given to Options.of: 0 children, 1 hint, 2 key, 3 label, 4
      // placeholder, 5 value. An absent or null field stays null, and a repeated name keeps the
      // last value.
      when (reader.selectName(options)) {
        0 -> children = nullableListOfPullDownDtoAdapter.fromJson(reader)
        1 -> hint = nullableStringAdapter.fromJson(reader)
        2 -> key = nullableStringAdapter.fromJson(reader)
        3 -> label = nullableStringAdapter.fromJson(reader)
        4 -> placeholder = nullableStringAdapter.fromJson(reader)
        5 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PullDownDto(
        children = children,
        hint = hint,
        key = key,
        label = label,
        placeholder = placeholder,
        value = value
    )
  }

  /**
   * A null children list is passed to the nullable list adapter and written as null, not as an
   * empty array.
   */
  override fun toJson(writer: JsonWriter, value_: PullDownDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("children")
    nullableListOfPullDownDtoAdapter.toJson(writer, value_.children)
    writer.name("hint")
    nullableStringAdapter.toJson(writer, value_.hint)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("placeholder")
    nullableStringAdapter.toJson(writer, value_.placeholder)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
