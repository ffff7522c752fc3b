/*
 * Reads and writes a wrapper object whose single error key holds a nested object. The nested
 * object is delegated to the CloudFlareErrorDto adapter obtained from Moshi. The wrapper has no
 * required fields, so {} or {"error":null} yields a wrapper with a null error, and other keys are
 * skipped.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class CloudFlareErrorsDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<CloudFlareErrorsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")
    /**
     * This adapter is resolved from Moshi at construction, so the rules for parsing the nested
     * object live in whatever adapter Moshi supplies for CloudFlareErrorDto.
     */
    private val nullableCloudFlareErrorDtoAdapter: JsonAdapter<CloudFlareErrorDto?> =
        moshi.adapter(CloudFlareErrorDto::class.java, emptySet(), "error")

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("CloudFlareErrorsDto").append(')')
        }
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CloudFlareErrorsDto {
        return reader.run {
            beginObject()
            var error: CloudFlareErrorDto? = null

            while (hasNext()) {
                when (selectName(options)) {
                    // A nested null leaves error null rather than throwing.
                    0 -> error = nullableCloudFlareErrorDtoAdapter.fromJson(this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }

            endObject()
            CloudFlareErrorsDto(
                error = error
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CloudFlareErrorsDto?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            writer.name("error")
            nullableCloudFlareErrorDtoAdapter.toJson(this, value_.error)
            endObject()
        }
    }
}
