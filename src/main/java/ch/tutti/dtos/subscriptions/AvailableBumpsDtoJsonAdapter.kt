/*
 * Converts AvailableBumpsDto to and from a JSON object with availableBumps and totalCount, reading
 * and writing both through one Int adapter. availableBumps is required and throws when it is
 * missing or null. totalCount may be absent; the bit mask records this, so the class default is
 * applied through a constructor looked up by reflection and cached in constructorRef. Unknown keys
 * are skipped.
 */
package ch.tutti.dtos.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailableBumpsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableBumpsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("availableBumps"
            , "totalCount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "availableBumps")

    @Volatile
    private var constructorRef: Constructor<AvailableBumpsDto>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AvailableBumpsDto").append(')')
        }

    override fun fromJson(reader: JsonReader): AvailableBumpsDto {
        var availableBumps: Int? = null
        var totalCount: Int? = 0
        // Only bit 1 tracks a defaulted parameter. availableBumps has no default, so reading it
        // never changes the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // availableBumps
                    availableBumps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "availableBumps", "availableBumps", reader)
                }
                1 -> {
                    // totalCount
                    totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalCount", "totalCount", reader)
                    // Clears bit 1, so -1 becomes 0xfffffffd and marks totalCount as supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"availableBumps":3,"totalCount":5} ends at 0xfffffffd and is built directly.
        // {"availableBumps":3} keeps -1, so the defaults constructor sets totalCount to 0. On
        // either path, a missing availableBumps throws missingProperty.
        return if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AvailableBumpsDto(
                availableBumps = availableBumps ?: throw
                        Util.missingProperty("availableBumps", "availableBumps", reader),
                totalCount = totalCount!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AvailableBumpsDto> = this.constructorRef ?:
                AvailableBumpsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments are availableBumps, totalCount, the mask and the marker, matching the
            // parameter types looked up above.
            localConstructor.newInstance(
                availableBumps ?: throw Util.missingProperty("availableBumps", "availableBumps",
                        reader),
                totalCount,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written, so totalCount appears even when it equals its default.
     */
    override fun toJson(writer: JsonWriter, value_: AvailableBumpsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availableBumps")
        intAdapter.toJson(writer, value_.availableBumps)
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.endObject()
    }
}
