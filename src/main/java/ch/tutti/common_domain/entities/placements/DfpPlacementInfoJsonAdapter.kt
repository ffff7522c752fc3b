/*
 * Converts DfpPlacementInfo to and from a JSON object with the keys "custom_targeting" and
 * "placements", handing each value to a nested Moshi adapter. Reading records which keys appeared
 * in a bit mask and uses it to choose between two constructors. Writing emits both keys in a fixed
 * order. The cached reflective constructor is the only state kept between calls.
 */
package ch.tutti.common_domain.entities.placements

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DfpPlacementInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DfpPlacementInfo>() {
    /**
     * The indices that selectName returns follow this order: 0 for "custom_targeting" and 1 for
     * "placements".
     */
    private val options: com.squareup.moshi.JsonReader.Options = JsonReader.Options.of("custom_targeting",
        "placements")

    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "customTargeting")

    private val nullableListOfDfpPlacementAdapter: JsonAdapter<List<DfpPlacement>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DfpPlacement::class.java), emptySet(),
            "placements")

    @Volatile
    private var constructorRef: Constructor<DfpPlacementInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "DfpPlacementInfo" + ")"

    override fun fromJson(reader: JsonReader): DfpPlacementInfo {
        var customTargeting: Map<String, List<String>>? = null
        var placements: List<DfpPlacement>? = null

        // Each cleared bit marks a property present in the JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is read twice, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unlisted name, so both the name
                    // and its value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    customTargeting = nullableMapOfStringListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    placements = nullableListOfDfpPlacementAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared. It means both keys appeared, so the primary
        // constructor receives the parsed values, nulls included.
        if (mask0 == -4) {
            return DfpPlacementInfo(
                customTargeting,
                placements,
            )
        } else {
            // Kotlin's default-argument constructor takes the mask plus a marker and applies the
            // defaults for set bits. For example, if only "placements" is present, mask0 is -3,
            // bit 0 stays set and customTargeting becomes emptyMap().
            val localConstructor: Constructor<DfpPlacementInfo> = this.constructorRef
                ?: DfpPlacementInfo::class.java.getDeclaredConstructor(
                    Map::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                customTargeting,
                placements,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written. A null property is passed to its nullable adapter as JSON
     * null, which the writer may drop unless it serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: DfpPlacementInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("custom_targeting")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value.customTargeting)
        writer.name("placements")
        nullableListOfDfpPlacementAdapter.toJson(writer, value.placements)
        writer.endObject()
    }
}
