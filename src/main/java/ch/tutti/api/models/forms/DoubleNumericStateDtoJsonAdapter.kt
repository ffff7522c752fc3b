/*
 * Converts DoubleNumericStateDto to and from a JSON object holding a boolean disabled flag, two
 * nested KeyValueDto values and a string key. fromJson reads fields in any order, skips unknown
 * names and clears one mask bit for each field it sees. When all four appear it calls the
 * constructor directly; otherwise it calls the Kotlin default-argument constructor through a
 * reflectively found and cached constructor, so missing fields keep the class defaults. toJson
 * writes all four names and hands nested values to the KeyValueDto adapter obtained from Moshi.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DoubleNumericStateDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DoubleNumericStateDto>() {
    /**
     * The indexes 0 to 3 returned by selectName follow this order and must stay aligned with the
     * when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "disabled", "end_key_value",
        "key", "start_key_value"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "disabled")

    private val nullableKeyValueDtoAdapter: JsonAdapter<KeyValueDto?> =
        moshi.adapter(KeyValueDto::class.java, emptySet(), "endKeyValueDto")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<DoubleNumericStateDto>? = null

    /**
     * The capacity of 43 is the exact length: 21 characters for the prefix, 21 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DoubleNumericStateDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DoubleNumericStateDto {
        reader.beginObject()
        // The value false is only a placeholder. If disabled is absent, its mask bit stays set and
        // the constructor applies the class default instead.
        var disabled: Boolean = false
        var endKeyValueDto: KeyValueDto? = null
        var key: String? = null
        var startKeyValueDto: KeyValueDto? = null

        var mask0: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The boolean adapter yields null for a JSON null. Because disabled is not
                    // nullable, that case fails with the error from Util.unexpectedNull rather
                    // than being stored.
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "disabled", "disabled", reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    endKeyValueDto = nullableKeyValueDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    startKeyValueDto = nullableKeyValueDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"disabled":true,"key":"x"} clears bits 0x1 and 0x4, leaving not 0x5, which
        // is not equal to not 0xf. The reflective constructor then runs, and both key values take
        // their defaults.
        if (mask0 == 0xf.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DoubleNumericStateDto(
                disabled = disabled,
                endKeyValueDto = endKeyValueDto,
                key = key,
                startKeyValueDto = startKeyValueDto
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<DoubleNumericStateDto> =
            this@DoubleNumericStateDtoJsonAdapter.constructorRef ?:
                DoubleNumericStateDto::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE, KeyValueDto::class.java, String::class.java,
                KeyValueDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@DoubleNumericStateDtoJsonAdapter.constructorRef = it }
        // The primitive boolean parameter is named through java.lang.Boolean.TYPE so that the
        // lookup matches the declared signature. The bits still set in mask0 pick which arguments
        // are replaced by defaults.
        return localConstructor.newInstance(disabled, endKeyValueDto, key, startKeyValueDto, mask0, null)

    }

    override fun toJson(writer: JsonWriter, value_: DoubleNumericStateDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("disabled")
        booleanAdapter.toJson(writer, value_.disabled)
        writer.name("end_key_value")
        nullableKeyValueDtoAdapter.toJson(writer, value_.endKeyValueDto)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("start_key_value")
        nullableKeyValueDtoAdapter.toJson(writer, value_.startKeyValueDto)
        writer.endObject()
    }
}
