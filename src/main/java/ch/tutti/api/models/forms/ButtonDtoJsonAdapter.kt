/*
 * Converts ButtonDto to and from a JSON object with the keys key, label and value, all through one
 * nullable String adapter from Moshi. fromJson records in a bit mask which keys appeared. When all
 * three did, it calls the constructor directly; otherwise it uses a reflectively found
 * constructor, cached after first use, that applies the class defaults for absent keys. Unknown
 * keys are skipped, and toJson writes all three keys.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ButtonDto].
 */
public class ButtonDtoJsonAdapter : JsonAdapter<ButtonDto> {
    /**
     * Positions 0, 1 and 2 here are the branch numbers selectName yields in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "label", "value")

    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Cached constructor taking the three strings, the mask and a marker; volatile so other
     * threads see it, and a race just repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ButtonDto>? = null

    constructor(moshi: Moshi) {
        val cleaningJsonAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "key",
        )
        this.nullableStringAdapter = cleaningJsonAdapter
    }

    public override fun toString(): String = "GeneratedJsonAdapter(ButtonDto)"

    public override fun fromJson(reader: JsonReader): ButtonDto {
        var key: String? = null
        var label: String? = null
        var `value`: String? = null

        reader.beginObject()
        // Bits 0, 1 and 2 stand for key, label and value. Each bit is cleared when its key is
        // read, even if the JSON value is null, so an explicit null replaces the default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    `value` = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: all three keys present gives 0xFFFFFFF8. With only label present the mask is
        // 0xFFFFFFFD, so key and value fall back to their defaults.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            ButtonDto(
                key = key,
                label = label,
                value = `value`,
            )
        } else {
            val localConstructor: Constructor<ButtonDto> = this.constructorRef
                ?: ButtonDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).apply {
                    this@ButtonDtoJsonAdapter.constructorRef = this
                }
            localConstructor.newInstance(
                key,
                label,
                `value`,
                mask0,
                /*DefaultConstructorMarker*/null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ButtonDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.`value`)
        writer.endObject()
    }
}
