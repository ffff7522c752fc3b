/*
 * Maps StepDto to and from a JSON object with the names label and value, both read and written
 * through one nullable String adapter. fromJson tracks which names were present in a bitmask. It
 * picks the plain constructor when both were seen, and otherwise the cached default-argument
 * constructor. toJson writes both names in fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StepDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StepDto>() {

    /**
     * selectName returns 0 for label and 1 for value, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "label")

    @Volatile
    private var constructorRef: Constructor<StepDto>? = null

    /**
     * 29 is the exact length: 21 characters for the prefix, 7 for StepDto and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("StepDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StepDto {
        var label: String? = null
        var value: String? = null
        // Bit 1 marks label as unread and bit 2 marks value as unread; reading a field clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared; for example, an object with only value leaves
        // 0xfffffffe, so label is defaulted to null.
        if (mask0 == 0xfffffffc.toInt()) {
            return StepDto(
                label = label,
                value = value)
        } else {
            val localConstructor: Constructor<StepDto> =
                this.constructorRef ?:
                StepDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor is cached after the first lookup, so later partial objects
                    // skip the reflection.
                    this.constructorRef = it
                }
            // The final null is passed for the DefaultConstructorMarker parameter.
            return localConstructor.newInstance(label, value, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StepDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        this.nullableStringAdapter.toJson(writer, value_.label)
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
