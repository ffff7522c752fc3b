/*
 * Holds a pending payment's reference and new amount, both taking defaults when their keys are
 * absent.
 */
package ch.tutti.api.models.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class PendingTransaction (

    @SerializedName("new_amount")
    @Json(name = "new_amount")
    val newAmount: Int = 0,

    val refno: String = ""
) : Serializable
