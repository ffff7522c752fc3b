/*
 * Converts PaywallCategoriesDto to and from a JSON object by handing each of its three members to
 * its own adapter, obtained once from the supplied Moshi instance. Reading accepts the keys in any
 * order and skips unknown keys. It fails if any of the three values is null or absent. Writing
 * always emits general, realEstate and vehicle in that order, and a null DTO is refused.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PaywallCategoriesDtoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PaywallCategoriesDto>() {

    /**
     * selectName returns the position of a matched name, so 0, 1 and 2 here must stay in step with
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("general", "realEstate",
            "vehicle")

    private val nullableGeneralPaywallDtoAdapter: JsonAdapter<GeneralPaywallDto> =
            moshi.adapter<GeneralPaywallDto>(GeneralPaywallDto::class.java, emptySet(), "general")

    private val nullableRealEstatePaywallDtoAdapter: JsonAdapter<RealEstatePaywallDto> =
            moshi.adapter<RealEstatePaywallDto>(RealEstatePaywallDto::class.java, emptySet(),
            "realEstate")

    /**
     * The last argument only labels the adapter; the JSON key itself stays vehicle, as listed in
     * options.
     */
    private val nullableAutoPaywallDtoAdapter: JsonAdapter<AutoPaywallDto> =
            moshi.adapter<AutoPaywallDto>(AutoPaywallDto::class.java, emptySet(), "auto")

    override fun toString(): String = "GeneratedJsonAdapter(${"PaywallCategoriesDto"})"

    override fun fromJson(reader: JsonReader): PaywallCategoriesDto {
        var general: GeneralPaywallDto? = null
        var realEstate: RealEstatePaywallDto? = null
        var auto: AutoPaywallDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a repeated key appears, the later value overwrites the earlier one. A null
                // from the nested adapter, as for a JSON null, fails at once instead of waiting
                // for the missing-key check.
                0 -> general = nullableGeneralPaywallDtoAdapter.fromJson(reader) ?:
                        throw unexpectedNull("general", "general", reader)
                1 -> realEstate = nullableRealEstatePaywallDtoAdapter.fromJson(reader) ?:
                        throw unexpectedNull("realEstate", "realEstate", reader)
                2 -> auto = nullableAutoPaywallDtoAdapter.fromJson(reader) ?:
                        throw unexpectedNull("auto", "vehicle", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1 it consumes no name, so the name is skipped first
                    // and then the whole value, nested or not, so the loop resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing checks run in declaration order, so with both general and vehicle absent the
        // error names general.
        return PaywallCategoriesDto(
                general = general ?: throw missingProperty("general", "general", reader),
                realEstate = realEstate ?: throw missingProperty("realEstate", "realEstate",
                        reader),
                auto = auto ?: throw missingProperty("auto", "vehicle", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaywallCategoriesDto?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("general")
        nullableGeneralPaywallDtoAdapter.toJson(writer, value_.general)
        writer.name("realEstate")
        nullableRealEstatePaywallDtoAdapter.toJson(writer, value_.realEstate)
        writer.name("vehicle")
        nullableAutoPaywallDtoAdapter.toJson(writer, value_.auto)
        writer.endObject()
    }
}
