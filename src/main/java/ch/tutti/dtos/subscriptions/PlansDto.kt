/*
 * Wraps the plan list stored under the JSON key "items", mapped for both Gson and Moshi.
 */
package ch.tutti.dtos.subscriptions

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) // MOSHI
data class PlansDto(
    @SerializedName("items")
    @Json(name = "items")
    val items: List<PlanDto>,
)
