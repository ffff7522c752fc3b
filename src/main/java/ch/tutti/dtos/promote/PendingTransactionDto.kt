package ch.tutti.dtos.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Both fields are non-null with no default, so the JSON must supply new_amount and refno.
 */
@JsonClass(generateAdapter = true)
data class PendingTransactionDto(
    @SerializedName("new_amount")
    @Json(name = "new_amount")
    val newAmount: Int,
    @SerializedName("refno")
    @Json(name = "refno")
    val refno: String
) : Serializable
