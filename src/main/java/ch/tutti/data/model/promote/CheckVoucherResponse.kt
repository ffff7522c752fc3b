/*
 * Carries a voucher check result; each amount defaults to 0 when its snake_case JSON key is
 * absent.
 */
package ch.tutti.data.model.promote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckVoucherResponse(
    @Json(name = "discount_percent") val discountPercent: Int = 0,
    @Json(name = "discount_value") val discountValue: Int = 0,
    @Json(name = "new_amount") val newAmount: Int = 0
)
