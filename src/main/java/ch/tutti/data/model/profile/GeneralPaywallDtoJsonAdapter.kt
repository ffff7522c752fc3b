/*
 * Converts JSON objects to and from GeneralPaywallDto using Moshi's streaming reader and writer.
 * One Int adapter, shared by max and current, and one Boolean adapter are resolved from the given
 * Moshi at construction. fromJson gathers values into nullable locals and builds the object only
 * after endObject; toJson writes the three keys in a fixed order.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeneralPaywallDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeneralPaywallDto>() {
    /**
     * selectName returns the index of the matched key in this list, so the order here must match
     * the 0, 1, 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("max", "current", "isUnlimited")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "max")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isUnlimited")

    override fun toString(): String = "GeneratedJsonAdapter(${"GeneralPaywallDto"})"

    override fun fromJson(reader: JsonReader): GeneralPaywallDto {
        var max: Int? = null
        var current: Int? = null
        var isUnlimited: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and the order of keys in the input does not
            // matter.
            when (reader.selectName(options)) {
                0 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
                        reader)
                1 -> current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current",
                        "current", reader)
                2 -> isUnlimited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isUnlimited", "isUnlimited", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"max":5,"current":2,"isUnlimited":false} gives max 5 and current 2; an object
        // without current throws instead.
        return GeneralPaywallDto(
            max = max ?: throw Util.missingProperty("max", "max", reader),
            current = current ?: throw Util.missingProperty("current", "current", reader),
            isUnlimited = isUnlimited ?: throw Util.missingProperty("isUnlimited", "isUnlimited",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeneralPaywallDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("max")
        intAdapter.toJson(writer, value_.max)
        writer.name("current")
        intAdapter.toJson(writer, value_.current)
        writer.name("isUnlimited")
        booleanAdapter.toJson(writer, value_.isUnlimited)
        writer.endObject()
    }
}
