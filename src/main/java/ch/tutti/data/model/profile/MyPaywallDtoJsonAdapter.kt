/*
 * Converts MyPaywallDto to and from a JSON object whose only recognised key is categories. The
 * nested value is handed to a PaywallCategoriesDto adapter looked up from the given Moshi, so
 * reading and writing the inner object depend on that adapter. fromJson skips other keys and
 * throws if categories is absent or null; toJson writes just that one key.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyPaywallDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyPaywallDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categories")
    private val paywallCategoriesDtoAdapter: JsonAdapter<PaywallCategoriesDto> =
        moshi.adapter(PaywallCategoriesDto::class.java, emptySet(), "categories")

    override fun toString(): String = "GeneratedJsonAdapter(${"MyPaywallDto"})"

    override fun fromJson(reader: JsonReader): MyPaywallDto {
        // Example: {"categories":{...},"extra":[1,2]} delegates the inner object, skips extra, and
        // yields one MyPaywallDto.
        var categories: PaywallCategoriesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = paywallCategoriesDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categories", "categories", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue skips the whole value, even a nested array or object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MyPaywallDto(
            categories = categories ?: throw Util.missingProperty("categories", "categories",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MyPaywallDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        paywallCategoriesDtoAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
