/*
 * Reads and writes DoubleNumericDto as a JSON object of seven optional string fields, using one
 * shared nullable string adapter for every field. fromJson matches each key against the options
 * table and records in a bit mask which fields appeared. If all seven appeared it calls the
 * constructor directly; otherwise it calls the Kotlin default-argument constructor through
 * reflection, cached in constructorRef, so absent fields take the class's own defaults. toJson
 * writes the same seven keys in a fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DoubleNumericDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DoubleNumericDto>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson: 0 is end_key and 6 is until.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "end_key", "from",
        "key", "placeholder",
        "start_key", "suffix",
        "until"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "endKey")

    @Volatile
    private var constructorRef: Constructor<DoubleNumericDto>? = null

    /**
     * The capacity of 38 is the exact length: 21 characters for the prefix, 16 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DoubleNumericDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DoubleNumericDto {
        reader.beginObject()
        var endKey: String? = null
        var from: String? = null
        var key: String? = null
        var placeholder: String? = null
        var startKey: String? = null
        var suffix: String? = null
        var until: String? = null

        // Starts with every bit set, and each field read clears its own bit, so a bit still set in
        // the low seven marks a field absent from the JSON. An explicit JSON null still clears the
        // bit, so it overrides any default.
        var mask0: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    endKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    from = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    placeholder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    startKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    suffix = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    until = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when all seven low bits are cleared. For example, JSON holding just key
        // leaves -1 and not 0x4, which differs from this value, so the reflective path runs.
        if (mask0 == 0x7f.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DoubleNumericDto(
                endKey = endKey,
                from = from,
                key = key,
                placeholder = placeholder,
                startKey = startKey,
                suffix = suffix,
                until = until
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<DoubleNumericDto> = this@DoubleNumericDtoJsonAdapter.constructorRef
            ?: DoubleNumericDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@DoubleNumericDtoJsonAdapter.constructorRef = it }
        // The mask tells the defaults constructor which parameters to replace with their defaults,
        // and the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            endKey, from, key, placeholder, startKey, suffix, until,
            mask0, null
        )

    }

    override fun toJson(writer: JsonWriter, value_: DoubleNumericDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("end_key")
        nullableStringAdapter.toJson(writer, value_.endKey)
        writer.name("from")
        nullableStringAdapter.toJson(writer, value_.from)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("placeholder")
        nullableStringAdapter.toJson(writer, value_.placeholder)
        writer.name("start_key")
        nullableStringAdapter.toJson(writer, value_.startKey)
        writer.name("suffix")
        nullableStringAdapter.toJson(writer, value_.suffix)
        writer.name("until")
        nullableStringAdapter.toJson(writer, value_.until)
        writer.endObject()
    }
}
