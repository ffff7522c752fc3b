/*
 * Moshi adapter that reads one JSON string and maps it to a BillingManager; unrecognised values
 * become UNKNOWN instead of failing.
 */
package ch.tutti.data.model.subscription

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class BillingManagerAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): BillingManager {
        // Matching is case-sensitive, so "Android" yields UNKNOWN.
        return when (jsonReader.nextString()) {
            "chargebee" -> BillingManager.CHARGEBEE
            "android" -> BillingManager.GOOGLE_PLAY
            "ios" -> BillingManager.ITUNES
            else -> BillingManager.UNKNOWN
        }
    }
}
