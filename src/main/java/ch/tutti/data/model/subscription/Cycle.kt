/*
 * Moshi decodes the JSON strings "yearly" and "monthly" into these two constants through @Json.
 */
package ch.tutti.data.model.subscription

import com.squareup.moshi.Json

enum class Cycle {
    @Json(name = "yearly")
    YEARLY,

    @Json(name = "monthly")
    MONTHLY
}
