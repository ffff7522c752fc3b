/*
 * Converts LocationInfoDto to and from a JSON object with snake_case keys through Moshi. fromJson
 * reads each known key into a local and records in a bit mask which keys appeared. It then builds
 * the object either directly or through the default-arguments constructor, which fills in the
 * missing fields; that constructor is found by reflection once and then cached. toJson writes all
 * eight keys in a fixed order, using one nullable string adapter for seven fields and an int
 * adapter for region_id.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LocationInfoDto>() {
    @Volatile
    private var constructorRef: Constructor<LocationInfoDto>? = null

    /**
     * Key order fixes the index that selectName returns, so it must match the when branches in
     * fromJson: address is 0 and subarea is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address", 
        "area_id", 
        "area", 
        "plz", 
        "region_id", 
        "region_name", 
        "subarea_id", 
        "subarea"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "address"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "regionId")

    override fun toString(): String {
        // Capacity 37 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 15 for
        // "LocationInfoDto" and 1 for ")".
        val sb: StringBuilder = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("LocationInfoDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): LocationInfoDto {
        var address: String? = null
        var areaId: String? = null
        var area: String? = null
        var plz: String? = null
        // The 0 is only a placeholder; if region_id never appears, its mask bit stays set and the
        // class default is used instead.
        var regionId: Int = 0
        var regionName: String? = null
        var subareaId: String? = null
        var subarea: String? = null
        // All bits start set, and each branch clears the bit of its field, from address at bit 0
        // to subarea at bit 7, so a low bit still set means that key was absent. A repeated key
        // overwrites the local and clears the same bit again.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // address
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // areaId
                    areaId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // area
                    area = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // plz
                    plz = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                // Unlike the string fields, region_id may not be null; a null result raises an
                // error naming both the property and the JSON key.
                4 -> {
                    // regionId
                    regionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
                        "region_id", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    // regionName
                    regionName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // subareaId
                    subareaId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    // subarea
                    subarea = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means all eight low bits were cleared, so every key was present and the plain
        // constructor suffices. For example, JSON with only address and region_id leaves mask0 at
        // 0xffffffee and takes the else branch.
        if (mask0 == 0xffffff00.toInt()) {
            return LocationInfoDto(
                address = address,
                areaId = areaId,
                area = area,
                plz = plz,
                regionId = regionId,
                regionName = regionName,
                subareaId = subareaId,
                subarea = subarea
            )
        } else {
            // This constructor takes the eight fields plus an int mask and a marker; it is
            // Kotlin's default-arguments constructor, where each set bit in mask0 selects that
            // parameter's default. @Volatile makes the cached reference visible to other threads.
            val localConstructor: Constructor<LocationInfoDto> = this.constructorRef ?:
            LocationInfoDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also{
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                address,
                areaId,
                area,
                plz,
                regionId,
                regionName,
                subareaId,
                subarea,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocationInfoDto?) {
        // Writing JSON null for the whole object requires wrapping the adapter with nullSafe().
        value_ ?: throw  NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("area_id")
        nullableStringAdapter.toJson(writer, value_.areaId)
        writer.name("area")
        nullableStringAdapter.toJson(writer, value_.area)
        writer.name("plz")
        nullableStringAdapter.toJson(writer, value_.plz)
        writer.name("region_id")
        intAdapter.toJson(writer, value_.regionId)
        writer.name("region_name")
        nullableStringAdapter.toJson(writer, value_.regionName)
        writer.name("subarea_id")
        nullableStringAdapter.toJson(writer, value_.subareaId)
        writer.name("subarea")
        nullableStringAdapter.toJson(writer, value_.subarea)
        writer.endObject()
    }
}
