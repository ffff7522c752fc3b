/*
 * Moshi adapter that reads and writes ItemsListingDto by hand, passing each field to an adapter
 * taken from the Moshi instance at construction. Reading matches keys against a fixed option
 * table, collects the values into nullable locals, and then builds the DTO. It fails if a required
 * field is missing or null. Writing emits all four names in a fixed order.
 */
package ch.tutti.public_profile.data.dtos

import ch.tutti.api.models.shared.ItemDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ItemsListingDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemsListingDto>() {
    /**
     * The position of each name here is the branch number used in fromJson, so reordering these
     * names must be matched in the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("epoch_time", "items", "nextpagetoken", "search_total")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "epochTime")

    private val nullableListOfItemDtoAdapter: JsonAdapter<List<ItemDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ItemDto::class.java),
            emptySet(),
            "items"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextpagetoken")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "searchTotal")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ItemsListingDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ItemsListingDto {
        reader.beginObject()
        var epochTime: String? = null
        var items: List<ItemDto>? = null
        var nextpagetoken: String? = null
        var searchTotal: Int? = null

        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for epoch_time fails here, whereas an absent key is caught
                // later by missingProperty.
                0 -> epochTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("epochTime", "epoch_time", reader)
                // Items and the token accept null, so a JSON null leaves them null just as a
                // missing key does.
                1 -> items = nullableListOfItemDtoAdapter.fromJson(reader)
                2 -> nextpagetoken = nullableStringAdapter.fromJson(reader)
                3 -> searchTotal = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("searchTotal", "search_total", reader)
                -1 -> {
                    // selectName returned -1 for an unknown key. Skipping both the name and the
                    // value leaves the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: a body with only epoch_time and search_total yields a DTO with null items and a
        // null token.
        return ItemsListingDto(
            epochTime = epochTime ?: throw Util.missingProperty("epochTime", "epoch_time", reader),
            items = items,
            nextpagetoken = nextpagetoken,
            searchTotal = searchTotal ?: throw Util.missingProperty("searchTotal", "search_total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ItemsListingDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every call writes all four names in this order, and nullable fields go through their
        // nullable adapters.
        writer.beginObject()
        writer.name("epoch_time")
        stringAdapter.toJson(writer, value_.epochTime)
        writer.name("items")
        nullableListOfItemDtoAdapter.toJson(writer, value_.items)
        writer.name("nextpagetoken")
        nullableStringAdapter.toJson(writer, value_.nextpagetoken)
        writer.name("search_total")
        intAdapter.toJson(writer, value_.searchTotal)
        writer.endObject()
    }
}
