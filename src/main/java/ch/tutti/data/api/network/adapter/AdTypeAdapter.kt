/*
 * Moshi adapter that maps an ad type string, given as a one-letter code or a full name, to AdType.
 * Any other value throws IllegalArgumentException and fails the parse.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.AdType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

internal class AdTypeAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): AdType {
        // Matching is case-sensitive, so "Sell" is rejected.
        val adType = jsonReader.nextString()
        // Accepts both the single-letter codes and the full names
        return when (adType) {
            "h", "let" -> AdType.LET
            "k", "buy" ->
                AdType.BUY
            "s", "sell" -> AdType.SELL
            "u", "rent" -> AdType.RENT
            else -> throw IllegalArgumentException("Unknown Ad Type: '$adType'")
        }
    }
}
