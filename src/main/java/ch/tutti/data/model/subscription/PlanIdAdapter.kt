package ch.tutti.data.model.subscription

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

internal class PlanIdAdapter {

    // Maps a subscription product name to its plan, anything not listed becomes UNKNOWN
    @FromJson
    fun fromJson(jsonReader: JsonReader) = PlanId.run {
        // Reads one string token; a JSON null or non-string token makes nextString throw.
        when (jsonReader.nextString()) {
            in plusSubscriptions -> PlanId.TUTTI_PLUS
            in proSubscriptions -> PlanId.TUTTI_PRO
            else -> PlanId.UNKNOWN
        }
    }
}
