/*
 * Reads and writes PaywallEntity as a JSON object with the keys general, realEstate and vehicle.
 * Each value goes through an adapter fetched once from Moshi. fromJson gathers the values in
 * nullable locals while it walks the keys, then builds the entity only after the object closes. A
 * JSON null or a key that never appears aborts with an error that names both the property and the
 * JSON key. toJson writes the keys in a fixed order and rejects a null entity.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PaywallEntityJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PaywallEntity>() {

    /**
     * Names are matched by position: general is 0, realEstate is 1 and vehicle is 2, the same
     * indices the when branches in fromJson test.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("general", "realEstate",
            "vehicle")

    private val nullableGeneralPaywallEntityAdapter: JsonAdapter<GeneralPaywallEntity> =
            moshi.adapter<GeneralPaywallEntity>(GeneralPaywallEntity::class.java, emptySet(),
            "general")

    private val nullableRealEstatePaywallEntityAdapter: JsonAdapter<RealEstatePaywallEntity> =
            moshi.adapter<RealEstatePaywallEntity>(RealEstatePaywallEntity::class.java,
            emptySet(), "realEstate")

    /**
     * The "auto" argument is only a label; parsing and writing still use the key vehicle.
     */
    private val nullableAutoPaywallEntityAdapter: JsonAdapter<AutoPaywallEntity> =
            moshi.adapter<AutoPaywallEntity>(AutoPaywallEntity::class.java, emptySet(), "auto")

    override fun toString(): String = "GeneratedJsonAdapter(${"PaywallEntity"})"

    override fun fromJson(reader: JsonReader): PaywallEntity {
        var general: GeneralPaywallEntity? = null
        var realEstate: RealEstatePaywallEntity? = null
        var auto: AutoPaywallEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys may arrive in any order. A duplicate key keeps its last value, and a null
                // value throws before the remaining keys are read.
                0 -> general = nullableGeneralPaywallEntityAdapter.fromJson(reader) ?:
                        throw unexpectedNull("general", "general", reader)
                1 -> realEstate = nullableRealEstatePaywallEntityAdapter.fromJson(reader) ?:
                        throw unexpectedNull("realEstate", "realEstate", reader)
                2 -> auto = nullableAutoPaywallEntityAdapter.fromJson(reader) ?:
                        throw unexpectedNull("auto", "vehicle", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name, even
                    // when the unknown value is an object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Validation happens only after endObject, so an absent key is reported after the whole
        // object has been consumed, checked in the order general, realEstate, auto.
        return PaywallEntity(
                general = general ?: throw missingProperty("general", "general", reader),
                realEstate = realEstate ?: throw missingProperty("realEstate", "realEstate",
                        reader),
                auto = auto ?: throw missingProperty("auto", "vehicle", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaywallEntity?) {
        // A null entity cannot be written directly; nullSafe() is the way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("general")
        nullableGeneralPaywallEntityAdapter.toJson(writer, value_.general)
        writer.name("realEstate")
        nullableRealEstatePaywallEntityAdapter.toJson(writer, value_.realEstate)
        writer.name("vehicle")
        nullableAutoPaywallEntityAdapter.toJson(writer, value_.auto)
        writer.endObject()
    }
}
