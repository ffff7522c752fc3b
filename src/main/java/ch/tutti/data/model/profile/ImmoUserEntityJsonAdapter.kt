/*
 * Maps ImmoUserEntity to and from a JSON object with keys type and items_count, using a String
 * adapter and an Int adapter resolved from the given Moshi. fromJson fills nullable locals while
 * walking the object, skipping unknown keys, and constructs the entity after endObject; both keys
 * are required and neither may be JSON null. toJson writes type, then items_count.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImmoUserEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImmoUserEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "items_count")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "itemsCount")

    override fun toString(): String = "GeneratedJsonAdapter(${"ImmoUserEntity"})"

    override fun fromJson(reader: JsonReader): ImmoUserEntity {
        var type: String? = null
        var itemsCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // The error names the Kotlin property itemsCount alongside the JSON key
                // items_count, so a message points at either side.
                1 -> itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount",
                        "items_count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"type":"IMMO_PRO","items_count":4} gives type "IMMO_PRO" and itemsCount 4; the
        // string is kept as is and not checked against ImmoUserType.
        return ImmoUserEntity(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImmoUserEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("items_count")
        intAdapter.toJson(writer, value_.itemsCount)
        writer.endObject()
    }
}
