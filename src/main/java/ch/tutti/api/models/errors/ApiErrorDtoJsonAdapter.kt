/*
 * Converts ApiErrorDto to and from a JSON object with keys error and message. Only error is
 * required. A message that is absent or JSON null both yield a null message. toJson always names
 * both keys and passes a null message to the string adapter.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

public class ApiErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error", "message")
    private val errorEnumAdapter: JsonAdapter<ErrorEnum> =
        moshi.adapter(ErrorEnum::class.java, emptySet(), "error")
    /**
     * The adapter is typed JsonAdapter<String>, but its null results are accepted because message
     * is declared String?.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("ApiErrorDto").append(')')
        }
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiErrorDto {
        return reader.run {
            beginObject()
            var error: ErrorEnum? = null
            var message: String? = null

            while (hasNext()) {
                when (selectName(options)) {
                    // A JSON null for error throws immediately, while a missing error key is
                    // caught only after endObject.
                    0 -> error = errorEnumAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("error", "error", this)
                    // There is no null check here, so a later null replaces an earlier string when
                    // the key is repeated.
                    1 -> message = nullableStringAdapter.fromJson(this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }

            endObject()
            // For example, {"message":"x"} has no error key, so building the DTO throws a
            // missing-property error naming error.
            ApiErrorDto(
                error = error ?: throw Util.missingProperty("error", "error", this),
                message = message
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ApiErrorDto?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            writer.name("error")
            errorEnumAdapter.toJson(this, value_.error)
            writer.name("message")
            nullableStringAdapter.toJson(this, value_.message)
            endObject()
        }
    }
}
