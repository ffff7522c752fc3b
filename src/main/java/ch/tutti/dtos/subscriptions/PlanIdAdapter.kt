/*
 * A Moshi @FromJson hook that reads a plan id string, also accepting a JSON null token, and maps
 * it to PlanId.
 */
package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.core.extensions.isNotNullNorEmpty
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class PlanIdAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): PlanId {
        val planId: String? = if (jsonReader.peek() == JsonReader.Token.NULL) {
            // nextNull consumes the null token so the reader moves past it before mapping.
            jsonReader.nextNull<String>()
        } else {
            jsonReader.nextString().trim()
        }

        // The comparison happens after trimming, so " tutti_plus " still gives TUTTI_PLUS. Any
        // other string passing isNotNullNorEmpty gives TUTTI_PRO, and a null token gives UNKNOWN.
        return when {
            planId == "tutti_plus" -> PlanId.TUTTI_PLUS
            planId.isNotNullNorEmpty() -> PlanId.TUTTI_PRO
            else -> PlanId.UNKNOWN
        }
    }
}
