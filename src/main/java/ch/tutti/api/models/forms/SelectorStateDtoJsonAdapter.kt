/*
 * Reads and writes SelectorStateDto as a JSON object with the names disabled, key and value. While
 * reading, a bitmask tracks which of the three were present. A complete object goes through the
 * primary constructor. A partial one goes through the cached synthetic default-argument
 * constructor, so absent fields get false or null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelectorStateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SelectorStateDto>() {

    /**
     * The positions returned by selectName follow this order: disabled is 0, key is 1, value is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "key", "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<SelectorStateDto>? = null

    /**
     * 38 is the exact length: 21 characters for the prefix, 16 for SelectorStateDto and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SelectorStateDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SelectorStateDto {
        var disabled: Boolean = false
        var key: String? = null
        var value: String? = null
        // Each field read clears bit 1, 2 or 4 of this all-ones mask; bits left set tell the
        // default constructor which parameters to default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for disabled throws instead of falling back to false.
                    disabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("disabled", "disabled", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // An explicit JSON null still clears the bit, so key becomes null rather than
                    // taking its default.
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"key":"a"} leaves mask0 at 0xfffffffd, so it fails this test and the
        // reflective path defaults disabled and value.
        if (mask0 == 0xfffffff8.toInt()) {
            return SelectorStateDto(
                disabled = disabled,
                key = key,
                value = value)
        } else {
            // Concurrent callers may both look up the constructor before either stores it, but
            // every lookup yields an equivalent constructor.
            val localConstructor: Constructor<SelectorStateDto> =
                this.constructorRef ?:
                SelectorStateDto::class.java.getDeclaredConstructor(Boolean::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(disabled, key, value, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SelectorStateDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are always written; whether a null key or value actually appears depends
        // on the writer's serializeNulls setting.
        writer.name("disabled")
        this.booleanAdapter.toJson(writer, value_.disabled)
        writer.name("key")
        this.nullableStringAdapter.toJson(writer, value_.key)
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
