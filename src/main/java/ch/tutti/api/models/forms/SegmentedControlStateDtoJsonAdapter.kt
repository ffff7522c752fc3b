/*
 * Converts SegmentedControlStateDto to and from a JSON object with the names disabled, key and
 * value, using Moshi's Boolean and nullable String adapters. fromJson records in a bitmask which
 * names it saw. If all three were present it calls the constructor directly. Otherwise it reflects
 * on the Kotlin default-argument constructor, caches it, and lets the missing fields take their
 * declared defaults.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SegmentedControlStateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentedControlStateDto>() {

    /**
     * The index order here must match the when branches in fromJson: disabled is 0, key is 1,
     * value is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "key",
            "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<SegmentedControlStateDto>? = null

    /**
     * The capacity 46 is the exact length: 21 characters for the prefix, 24 for the type name and
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SegmentedControlStateDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SegmentedControlStateDto {
        var disabled: Boolean = false
        var key: String? = null
        var value: String? = null
        // All bits start set, and each field that is read clears its bit (1, 2 or 4), so a bit
        // still set later means that parameter takes its default; a repeated name simply
        // overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null is rejected here because disabled is a non-null Boolean.
                    disabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("disabled", "disabled", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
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
        // 0xfffffff8 is -1 with its low three bits cleared, meaning all three names were read.
        if (mask0 == 0xfffffff8.toInt()) {
            return SegmentedControlStateDto(
                disabled = disabled,
                key = key,
                value = value)
        } else {
            // For example, if only key was read, mask0 is 0xfffffffd, so disabled and value are
            // defaulted; the lookup is cached after the first miss.
            val localConstructor: Constructor<SegmentedControlStateDto> =
                this.constructorRef ?:
                SegmentedControlStateDto::class.java.getDeclaredConstructor(Boolean::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the DefaultConstructorMarker parameter.
            return localConstructor.newInstance(disabled, key, value, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SegmentedControlStateDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disabled")
        this.booleanAdapter.toJson(writer, value_.disabled)
        writer.name("key")
        this.nullableStringAdapter.toJson(writer, value_.key)
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
