/*
 * Carries a voucher check result as whole-number discount and amount fields, named for Gson and
 * Moshi alike.
 */
package ch.tutti.api.models.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * An absent key leaves its field at zero.
 */
data class CheckVoucherResponse (

    @SerializedName("discount_percent")
    @Json(name = "discount_percent")
    val discountPercent: Int = 0,

    @SerializedName("discount_value")
    @Json(name = "discount_value")
    val discountValue: Int = 0,

    @SerializedName("new_amount")
    @Json(name = "new_amount")
    val newAmount: Int = 0
) : Serializable
