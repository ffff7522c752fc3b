/*
 * Reads and writes BlockListDTO as a JSON object with two optional boolean fields. Both fields go
 * through one nullable Boolean adapter obtained from Moshi at construction. Reading matches key
 * names against a prebuilt option table and ignores unknown keys. Writing always emits both keys
 * and writes null for an unset flag.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BlockListDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BlockListDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "blocked",
            "blockedBy"
        )

    /**
     * javaObjectType requests the boxed Boolean, so a JSON null is accepted. The "blocked"
     * argument only labels error messages.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "blocked")

    override fun toString(): String = "GeneratedJsonAdapter(${"BlockListDTO"})"
    override fun fromJson(reader: JsonReader): BlockListDTO {
        var blocked: Boolean? = null
        var blockedBy: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options or -1 for any other key. For example,
            // "blockedBy" gives 1.
            when (reader.selectName(options)) {
                0 -> blocked = nullableBooleanAdapter.fromJson(reader)
                1 -> blockedBy = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BlockListDTO(
            blocked = blocked,
            blockedBy = blockedBy,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BlockListDTO?) {
        // A null DTO is rejected here. Callers wrap the adapter with nullSafe() to write null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("blocked")
        nullableBooleanAdapter.toJson(writer, value_.blocked)
        writer.name("blockedBy")
        nullableBooleanAdapter.toJson(writer, value_.blockedBy)
        writer.endObject()
    }
}
