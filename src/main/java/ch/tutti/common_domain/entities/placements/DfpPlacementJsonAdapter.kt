/*
 * Converts DfpPlacement to and from a JSON object with "ad_unit_id", "custom_channel_id" and
 * "ptype". Reading tracks present keys in a three-bit mask and rejects an explicit null for any of
 * them, since every property is non-null. Absent keys take the class defaults. Writing emits all
 * three keys in that order, and a reflectively found constructor is cached between reads.
 */
package ch.tutti.common_domain.entities.placements

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DfpPlacementJsonAdapter(moshi: Moshi) : JsonAdapter<DfpPlacement>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ad_unit_id",
        "custom_channel_id",
        "ptype")

    /**
     * One String adapter serves both ad_unit_id and custom_channel_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adUnitId")

    /**
     * Despite its name, a null result from this adapter is rejected in fromJson rather than
     * stored.
     */
    private val nullableTypeAdapter: JsonAdapter<DfpPlacement.Type> =
        moshi.adapter(DfpPlacement.Type::class.java, emptySet(), "placementType")

    @Volatile
    private var constructorRef: Constructor<DfpPlacement>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "DfpPlacement" + ")"

    override fun fromJson(reader: JsonReader): DfpPlacement {
        var adUnitId: String? = null
        var customChannelId: String? = null
        var placementType: DfpPlacement.Type? = null

        // Each cleared bit marks a property present in the JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unlisted keys are skipped along with their values, and a repeated key overwrites its
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Util.unexpectedNull builds an exception naming both the Kotlin property and
                    // the JSON key. A JSON null here therefore fails the whole read instead of
                    // falling back to "".
                    adUnitId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adUnitId", "ad_unit_id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    customChannelId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("customChannelId", "custom_channel_id", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    placementType = nullableTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("placementType", "ptype", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, meaning all three keys were read. Each value was
        // checked non-null when its bit was cleared, so the !! operators only see assigned values.
        if (mask0 == -8) {
            return DfpPlacement(
                adUnitId!!,
                customChannelId!!,
                placementType!!,
            )
        } else {
            // For a partial object, the default-argument constructor fills in the set bits. For
            // example, if only "ad_unit_id" is present, mask0 is -2, so customChannelId becomes ""
            // and placementType becomes UNKNOWN.
            val localConstructor: Constructor<DfpPlacement> = this.constructorRef
                ?: DfpPlacement::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    DfpPlacement.Type::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                adUnitId,
                customChannelId,
                placementType,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null; wrapping the adapter with nullSafe()
     * handles that case.
     */
    override fun toJson(writer: JsonWriter, value: DfpPlacement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ad_unit_id")
        stringAdapter.toJson(writer, value.adUnitId)
        writer.name("custom_channel_id")
        stringAdapter.toJson(writer, value.customChannelId)
        writer.name("ptype")
        nullableTypeAdapter.toJson(writer, value.placementType)
        writer.endObject()
    }
}
