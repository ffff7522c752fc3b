/*
 * Reads and writes GeneralPaywallEntity as a JSON object through Moshi's JsonReader and
 * JsonWriter. Its two child adapters come from the Moshi passed in: one Int adapter serves both
 * max and current, and one Boolean adapter serves isUnlimited. fromJson accepts keys in any order,
 * skips unknown ones and requires all three keys; toJson emits max, current, isUnlimited in that
 * order.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeneralPaywallEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeneralPaywallEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("max", "current", "isUnlimited")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "max")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isUnlimited")

    override fun toString(): String = "GeneratedJsonAdapter(${"GeneralPaywallEntity"})"

    override fun fromJson(reader: JsonReader): GeneralPaywallEntity {
        var max: Int? = null
        var current: Int? = null
        var isUnlimited: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
                        reader)
                1 -> current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current",
                        "current", reader)
                // Example: {"isUnlimited":true,"current":3,"max":10} fills the locals in input
                // order and yields max 10, current 3, isUnlimited true.
                2 -> isUnlimited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isUnlimited", "isUnlimited", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped to leave the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key never appeared, which throws a JsonDataException
        // naming the JSON key.
        return GeneralPaywallEntity(
            max = max ?: throw Util.missingProperty("max", "max", reader),
            current = current ?: throw Util.missingProperty("current", "current", reader),
            isUnlimited = isUnlimited ?: throw Util.missingProperty("isUnlimited", "isUnlimited",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeneralPaywallEntity?) {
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
