/*
 * Reads a location JSON object into LocationData, matching keys against the constants in the
 * companion object and reading the region through a delegate adapter. Missing values fall back to
 * Region.CH and empty strings. Area and subarea are built only when their ids are present, blank
 * addresses are dropped, and "postcode" wins over "plz". Serialization throws.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.Address
import ch.tutti.common_domain.entities.listing.legacy.Area
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Postcode
import ch.tutti.common_domain.entities.region.Region

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class LocationDataAdapter {

    @FromJson
    fun fromJson(reader: JsonReader, regionDelegate: JsonAdapter<Region>): LocationData? {
        // Starts as empty text rather than null, so an object without "region_name" yields an
        // empty region name.
        var regionName: String? = ""
        var areaId: String? = null
        var area: String? = null
        var subAreaId: String? = null
        var subArea: String? = null
        var address: String? = null
        var plz: String? = null
        var postCode: String? = null
        var postCodeName: String? = null
        // Region.CH is used when "region_id" is absent, and again in the constructor call if the
        // delegate returns null.
        var region: Region? = Region.CH

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName() ?: "") {
                LocationDataAdapter.AREA_ID -> areaId = reader.nextString()
                LocationDataAdapter.AREA_NAME -> area = reader.nextString()
                LocationDataAdapter.SUBAREA_ID -> subAreaId = reader.nextString()
                LocationDataAdapter.SUBAREA_NAME -> subArea = reader.nextString()
                LocationDataAdapter.REGION_NAME -> regionName = reader.nextString()
                LocationDataAdapter.ADDRESS -> address = reader.nextString()
                LocationDataAdapter.PLZ -> plz = reader.nextString()
                LocationDataAdapter.POST_CODE -> postCode = reader.nextString()
                LocationDataAdapter.POST_CODE_NAME -> postCodeName = reader.nextString()
                // The delegate consumes the value itself, so no further read is needed for this
                // key.
                LocationDataAdapter.REGION_ID -> region = regionDelegate.fromJson(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return LocationData(
            region = region ?: Region.CH,
            regionName = regionName ?: "",
            area = areaId?.let {
                Area(
                    id = it,
                    value = area,
                )
            },
            subarea = subAreaId?.let {
                Area(
                    id = it,
                    value = subArea,
                )
            },
            address = address?.let {
                // Whitespace-only text such as "  " becomes null instead of an Address.
                it.takeIf { it.isNotBlank() }?.let { value -> Address(value = value) }
            },
            // "postcode" takes precedence over "plz"
            postcode = (postCode ?: plz)?.let { Postcode(value = it) },
            postcodeName = postCodeName ?: "",
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: LocationData) {
        throw UnsupportedOperationException()
    }

    /**
     * Each constant is a JSON key name read by fromJson.
     */
    private companion object {
        private const val AREA_ID = "area_id"
        private const val AREA_NAME = "area"
        private const val SUBAREA_ID = "subarea_id"
        private const val SUBAREA_NAME = "subarea"
        private const val REGION_NAME = "region_name"
        private const val REGION_ID = "region_id"
        private const val ADDRESS = "address"
        private const val PLZ = "plz"
        private const val POST_CODE = "postcode"
        private const val POST_CODE_NAME = "postcode_name"
    }
}
