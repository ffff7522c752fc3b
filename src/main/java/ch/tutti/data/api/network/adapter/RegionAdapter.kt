/*
 * Maps a JSON integer to the Region with that id and falls back to Region.CH for any unmatched id;
 * writing is unsupported and throws.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.region.Region
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class RegionAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): Region {
        // nextInt throws when the token is not a number.
        val id = reader.nextInt()
        return Region.values().firstOrNull { it.id == id }
            ?: Region.CH
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Region) {
        throw UnsupportedOperationException()
    }
}
