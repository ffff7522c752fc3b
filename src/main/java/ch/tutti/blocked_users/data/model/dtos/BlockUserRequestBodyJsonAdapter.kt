/*
 * Converts BlockUserRequestBody to and from JSON with Moshi. Reading walks the object's keys,
 * keeps publicAccountId, skips every other key, and then builds the body. Writing emits a one-key
 * object. Both directions hand the string value itself to the String adapter obtained from Moshi.
 */
package ch.tutti.blocked_users.data.model.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [BlockUserRequestBody] with a single required
 * `publicAccountId` string property.
 */
class BlockUserRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<BlockUserRequestBody>() {
    /**
     * selectName returns 0 for the publicAccountId key and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("publicAccountId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "publicAccountId")

    override fun fromJson(reader: JsonReader): BlockUserRequestBody {
        reader.beginObject()
        var publicAccountId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null value for this key throws at once instead of being treated as
                // absent.
                0 -> publicAccountId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("publicAccountId", "publicAccountId", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // If the key never appeared, the local stays null and a missing-property error is thrown.
        // If the key repeats, the last value wins.
        return BlockUserRequestBody(
            publicAccountId = publicAccountId
                ?: throw Util.missingProperty("publicAccountId", "publicAccountId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BlockUserRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publicAccountId")
        stringAdapter.toJson(writer, value_.publicAccountId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BlockUserRequestBody)"
}
