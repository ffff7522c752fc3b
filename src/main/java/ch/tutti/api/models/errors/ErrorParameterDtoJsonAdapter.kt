/*
 * Converts ErrorParameterDto to and from a JSON object with the keys error, message and parameter,
 * using one String adapter from Moshi for all three. fromJson accepts the keys in any order, skips
 * unknown ones and rejects a JSON null for any of them. It records in a bit mask which of error
 * and message arrived. When both did, it calls the primary constructor; otherwise it uses a
 * reflectively found constructor, cached after first use, that fills in defaults. toJson writes
 * all three keys in a fixed order.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ErrorParameterDto].
 */
public class ErrorParameterDtoJsonAdapter : JsonAdapter<ErrorParameterDto> {
    /**
     * selectName returns the position of a key in this list, so the order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "message", "parameter")

    private val stringAdapter: JsonAdapter<String>

    /**
     * Volatile so that a constructor cached by one thread is seen by others; a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ErrorParameterDto>? = null

    constructor(moshi: Moshi) {
        val cleaningJsonAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "error",
        )
        this.stringAdapter = cleaningJsonAdapter
    }

    public override fun toString(): String = "GeneratedJsonAdapter(ErrorParameterDto)"

    public override fun fromJson(reader: JsonReader): ErrorParameterDto {
        var error: String? = null
        var message: String? = null
        var parameter: String? = null

        reader.beginObject()
        // All bits start set; reading error clears bit 0 and reading message clears bit 1, while
        // parameter has no bit because it is checked separately.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "error",
                        "error",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    parameter = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("parameter", "parameter", reader)
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with both error and message present the mask is -1 with bits 0 and 1 cleared,
        // which is 0xFFFFFFFC, so the direct call is used. The casts hold because a bit is cleared
        // only after a non-null value was assigned. A missing parameter throws in either branch.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            ErrorParameterDto(
                error = error as String,
                message = message as String,
                parameter = parameter
                    ?: throw Util.missingProperty("parameter", "parameter", reader),
            )
        } else {
            // Example: with only error present the mask is 0xFFFFFFFE. The constructor taking the
            // mask and a trailing marker applies the declared default for each parameter whose bit
            // is still set, so the null passed for message is not used.
            val localConstructor: Constructor<ErrorParameterDto> = this.constructorRef
                ?: ErrorParameterDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).apply {
                    this@ErrorParameterDtoJsonAdapter.constructorRef = this
                }
            localConstructor.newInstance(
                error,
                message,
                parameter ?: throw Util.missingProperty(
                    "parameter",
                    "parameter",
                    reader,
                ),
                mask0,
                /*DefaultConstructorMarker*/null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ErrorParameterDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("parameter")
        stringAdapter.toJson(writer, value_.parameter)
        writer.endObject()
    }
}
