/*
 * Billing cycles, which Moshi reads and writes as the lowercase JSON strings "yearly" and
 * "monthly".
 */
package ch.tutti.common_domain.entities.subscription

import com.squareup.moshi.Json

enum class Cycle {
    @Json(name = "yearly")
    YEARLY,

    @Json(name = "monthly")
    MONTHLY,
}
