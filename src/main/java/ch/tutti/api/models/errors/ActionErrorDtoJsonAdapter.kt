/*
 * Converts ActionErrorDto to and from a JSON object with keys code and message. fromJson reads the
 * object once, matching each key to an index in options and passing its value to the enum or
 * string adapter obtained from Moshi. It builds the DTO only after endObject. toJson writes the
 * two keys in a fixed order.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

public class ActionErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ActionErrorDto>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is code and 1 is message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")
    private val actionErrorEnumAdapter: JsonAdapter<ActionErrorEnum> =
        moshi.adapter(ActionErrorEnum::class.java, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String {
        // The capacity of 36 is 21 characters of prefix, 14 of class name and 1 parenthesis, so
        // the builder never has to grow.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ActionErrorDto").append(')')
        }
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ActionErrorDto {
        return reader.run {
            beginObject()
            var code: ActionErrorEnum? = null
            var message: String? = null

            while (hasNext()) {
                // If a key is repeated, each occurrence overwrites the earlier value, so the last
                // one wins.
                when (selectName(options)) {
                    // An explicit JSON null for code fails here at once, instead of waiting for
                    // the missing-property check.
                    0 -> code = actionErrorEnumAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("code", "code", this)
                    1 -> message = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("message", "message", this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }

            endObject()
            // A key that never appeared leaves its local variable null, which is reported as a
            // missing property. For example, {"code":"LIMIT_REACHED"} fails on message.
            ActionErrorDto(
                code = code ?: throw Util.missingProperty("code", "code", this),
                message = message ?: throw Util.missingProperty("message", "message", this)
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ActionErrorDto?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            writer.name("code")
            actionErrorEnumAdapter.toJson(this, value_.code)
            writer.name("message")
            stringAdapter.toJson(this, value_.message)
            endObject()
        }
    }
}
