/*
 * Converts CloudFlareErrorDto to and from a JSON object with keys code and message. Both fields
 * are optional, so absent or null values are not errors. For example, {} yields an object whose
 * two fields are both null. One string adapter serves both keys when reading and when writing.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class CloudFlareErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CloudFlareErrorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")
    /**
     * The "code" argument only labels the lookup; this same adapter also reads and writes message.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("CloudFlareErrorDto").append(')')
        }
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CloudFlareErrorDto {
        return reader.run {
            beginObject()
            var code: String? = null
            var message: String? = null

            while (hasNext()) {
                when (selectName(options)) {
                    0 -> code = nullableStringAdapter.fromJson(this)
                    1 -> message = nullableStringAdapter.fromJson(this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }

            // endObject consumes the closing brace before the DTO is built, so the reader is left
            // just after this object for any enclosing adapter.
            endObject()
            CloudFlareErrorDto(
                code = code,
                message = message
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CloudFlareErrorDto?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            // A name is emitted for both keys even when their values are null.
            writer.name("code")
            nullableStringAdapter.toJson(this, value_.code)
            writer.name("message")
            nullableStringAdapter.toJson(this, value_.message)
            endObject()
        }
    }
}
