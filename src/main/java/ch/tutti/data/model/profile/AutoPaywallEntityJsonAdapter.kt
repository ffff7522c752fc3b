/*
 * Converts AutoPaywallEntity to and from the same three-key JSON shape that AutoPaywallDto uses:
 * max, current and isUnlimited. The Int and Boolean adapters are taken from Moshi once, at
 * construction, and each call reuses them. fromJson buffers each value in a nullable local until
 * the object ends, then constructs the entity, so duplicate keys keep the last value seen. toJson
 * always emits the keys in the same order and throws on null input.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AutoPaywallEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutoPaywallEntity>() {
    /**
     * The list index doubles as the when branch in fromJson, with 0 for max, 1 for current and 2
     * for isUnlimited.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "max",
            "current",
            "isUnlimited",
        )
    /**
     * One primitive Int adapter is shared by max and current, and it cannot carry a JSON null.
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
        buildString(39) {
            append("GeneratedJsonAdapter(")
            append("AutoPaywallEntity")
            append(')')
        }

    override fun fromJson(reader: JsonReader): AutoPaywallEntity {
        var max: Int? = null
        var current: Int? = null
        var isUnlimited: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unlisted keys give -1, so skipping the name and then its value keeps the
                    // reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // A null value for a present key fails immediately with unexpectedNull rather than
                // being stored.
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
        // The entity exists only once all three locals are non-null, and a key that never appeared
        // throws missingProperty.
        return AutoPaywallEntity(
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
        value_: AutoPaywallEntity?,
    ) {
        // Null input is rejected instead of producing JSON null.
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
