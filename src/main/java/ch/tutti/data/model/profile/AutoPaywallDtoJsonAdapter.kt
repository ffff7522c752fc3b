/*
 * Reads and writes AutoPaywallDto as a JSON object with the keys max, current and isUnlimited.
 * fromJson collects values into nullable locals while it walks the object, and it builds the DTO
 * only after endObject, so all three keys must appear with non-null values. The Int and Boolean
 * adapters come from Moshi once, at construction. toJson writes the three keys in a fixed order
 * and refuses a null value.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AutoPaywallDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutoPaywallDto>() {
    /**
     * selectName returns these positions (0 max, 1 current, 2 isUnlimited) to the when in
     * fromJson, so the order must stay matched.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "max",
            "current",
            "isUnlimited",
        )
    /**
     * javaPrimitiveType gives a non-nullable Int adapter, and the same instance serves both max
     * and current.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "max",
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isUnlimited",
        )

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(")
            append("AutoPaywallDto")
            append(')')
        }

    override fun fromJson(reader: JsonReader): AutoPaywallDto {
        var max: Int? = null
        var current: Int? = null
        var isUnlimited: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options give -1, so the name and value are both
                    // consumed and unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws unexpectedNull here, which differs from a missing
                // key, which is only caught after the loop.
                0 ->
                    max =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "max",
                            "max",
                            reader,
                        )

                1 ->
                    current =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "current",
                            "current",
                            reader,
                        )

                2 ->
                    isUnlimited =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isUnlimited",
                            "isUnlimited",
                            reader,
                        )
            }
        }
        reader.endObject()
        // Any key absent from the object leaves its local null, and that throws missingProperty
        // naming both the property and its JSON key.
        return AutoPaywallDto(
            max =
                max ?: throw Util.missingProperty(
                    "max",
                    "max",
                    reader,
                ),
            current =
                current ?: throw Util.missingProperty(
                    "current",
                    "current",
                    reader,
                ),
            isUnlimited =
                isUnlimited ?: throw Util.missingProperty(
                    "isUnlimited",
                    "isUnlimited",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AutoPaywallDto?,
    ) {
        // A null DTO is refused instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("max")
        intAdapter.toJson(
            writer,
            value_.max,
        )
        writer.name("current")
        intAdapter.toJson(
            writer,
            value_.current,
        )
        writer.name("isUnlimited")
        booleanAdapter.toJson(
            writer,
            value_.isUnlimited,
        )
        writer.endObject()
    }
}
