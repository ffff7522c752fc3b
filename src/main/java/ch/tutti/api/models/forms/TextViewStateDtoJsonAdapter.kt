/*
 * Converts TextViewStateDto to and from JSON objects with the names "disabled", "key" and "value"
 * using Moshi. fromJson matches each name against a fixed options table, skips unknown names, and
 * clears one bit in a mask per field it reads. If all three fields were read it calls the
 * constructor directly; otherwise it calls the defaults constructor reflectively, so absent fields
 * get their declared defaults. That constructor is looked up once and cached in a volatile field.
 * toJson hands each property to its adapter under its name, in the same fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextViewStateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TextViewStateDto>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, or -1 for any other name, so the
     * order here must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "key", "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<TextViewStateDto>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TextViewStateDto").append(')') }

    override fun fromJson(reader: JsonReader): TextViewStateDto {
        var disabled = false
        var key: String? = null
        var value: String? = null
        // All bits start set, and bits 0, 1 and 2 are cleared when disabled, key and value are
        // read. For example, if only "key" is read, the mask becomes -1 and ~2 = 0xfffffffd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected because disabled is a non-null Boolean; an
                    // absent "disabled" is allowed and falls back to the default.
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
                        "disabled", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has exactly the low three bits cleared, so this holds only when every field
        // appeared. If a name repeats, the later value wins.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TextViewStateDto(
                disabled = disabled,
                key = key,
                value = value
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                TextViewStateDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The set bits of mask0 tell the defaults constructor which parameters to replace with
            // their declared defaults; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                disabled,
                key,
                value,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TextViewStateDto?) {
        // A null DTO is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disabled")
        booleanAdapter.toJson(writer, value_.disabled)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
