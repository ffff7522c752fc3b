/*
 * Reads and writes PromotionOptionsDto as a JSON object with six optional keys. Every key's value
 * goes through one shared adapter for nullable PaymentOptionDto. When reading, the key name is
 * matched by its index in the options table, and unknown keys are skipped. When writing, all six
 * keys are always written in a fixed order.
 */
package ch.tutti.ad_insertion.data.dtos

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0x0)
class PromotionOptionsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionOptionsDto>() {
    /**
     * The order of these names must match the indices 0 to 5 in fromJson's when branches.
     * Reordering them would put parsed values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
                "bump",
        "wbump",
        "dbump",
        "highlight",
        "gallery",
        "combo"
    )!!

    /**
     * A single adapter serves all six fields, because each field has the same type,
     * PaymentOptionDto?.
     */
    private val nullablePaymentOptionDtoAdapter: JsonAdapter<PaymentOptionDto?>

    init {
        val types = emptySet<Annotation>()
        // The "bump" field name is only the label passed with this lookup, but the adapter is
        // reused for the other five keys as well.
        nullablePaymentOptionDtoAdapter = moshi.adapter(PaymentOptionDto::class.java,
    types,
    "bump")
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PromotionOptionsDto").append(')')
    }

    /**
     * All six fields start as null, so a key missing from the JSON leaves its field null. If a key
     * appears twice, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): PromotionOptionsDto {
        var bump: PaymentOptionDto? = null
        var wbump: PaymentOptionDto? = null
        var dbump: PaymentOptionDto? = null
        var highlight: PaymentOptionDto? = null
        var gallery: PaymentOptionDto? = null
        var combo: PaymentOptionDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 when the name is not one of
            // the six.
            when (reader.selectName(options)) {
                0 -> {
                    bump = nullablePaymentOptionDtoAdapter.fromJson(reader)
                }
                1 -> {
                    wbump = nullablePaymentOptionDtoAdapter.fromJson(reader)
                }
                2 -> {
                    dbump = nullablePaymentOptionDtoAdapter.fromJson(reader)
                }
                3 -> {
                    highlight = nullablePaymentOptionDtoAdapter.fromJson(reader)
                }
                4 -> {
                    gallery = nullablePaymentOptionDtoAdapter.fromJson(reader)
                }
                5 -> {
                    combo = nullablePaymentOptionDtoAdapter.fromJson(reader)
                }
                -1 -> {
                    // An unknown key is not consumed by selectName, so both its name and its value
                    // must be skipped to reach the next key. For example, {"bump":{...},"extra":1}
                    // yields an object with only bump set.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PromotionOptionsDto(
                bump = bump,
                wbump = wbump,
                dbump = dbump,
                highlight = highlight,
                gallery = gallery,
                combo = combo,)
    }



    override fun toJson(writer: JsonWriter, value_: PromotionOptionsDto?) {
        // A null top-level value is rejected here, and the message points callers to nullSafe().
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("bump")
        nullablePaymentOptionDtoAdapter.toJson(writer, value_.bump)
        writer.name("wbump")
        nullablePaymentOptionDtoAdapter.toJson(writer, value_.wbump)
        writer.name("dbump")
        nullablePaymentOptionDtoAdapter.toJson(writer, value_.dbump)
        writer.name("highlight")
        nullablePaymentOptionDtoAdapter.toJson(writer, value_.highlight)
        writer.name("gallery")
        nullablePaymentOptionDtoAdapter.toJson(writer, value_.gallery)
        writer.name("combo")
        nullablePaymentOptionDtoAdapter.toJson(writer, value_.combo)
        writer.endObject()
    }
}
