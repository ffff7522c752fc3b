/*
 * Reads and writes a PriceDto as a JSON object with integer "monthly" and "yearly" keys, and both
 * are decoded by one shared Int adapter. Reading matches each name against a two-entry table and
 * skips unknown names. It builds the DTO only after the object closes, so both keys must be
 * present and non-null.
 */
package ch.tutti.dtos.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PriceDto>() {
    /**
     * selectName returns 0 for "monthly", 1 for "yearly" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("monthly", "yearly")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "monthly")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PriceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PriceDto {
        var monthly: Int? = null
        var yearly: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so {"monthly":5,"monthly":7} yields
                // a monthly price of 7.
                0 ->
                monthly = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthly",
                        "monthly", reader)
                1 ->
                yearly = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("yearly", "yearly",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so an object that lacks both keys reports
        // "monthly" first.
        return PriceDto(
                monthly = monthly ?: throw Util.missingProperty("monthly", "monthly", reader),
                yearly = yearly ?: throw Util.missingProperty("yearly", "yearly", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PriceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("monthly")
        intAdapter.toJson(writer, value_.monthly)
        writer.name("yearly")
        intAdapter.toJson(writer, value_.yearly)
        writer.endObject()
    }
}
