/*
 * Holds optional category parameters: a buy/rent pull-down, a list of per-type field groups, and a
 * type pull-down.
 */
package ch.tutti.api.models.catparams

import ch.tutti.api.models.forms.PullDown

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

import java.io.Serializable

/**
 * The annotations map snake_case JSON keys for both Gson and Moshi. `type` has no annotation, so
 * each library's default naming picks its key.
 */
data class Params(
    @SerializedName("buy_rent")
    @Json(name = "buy_rent")
    val buyRent: PullDown? = null,

    @SerializedName("fields_for_type")
    @Json(name = "fields_for_type")
    val fieldsForType:List<Field>? = null,

    val type: PullDown? = null
): Serializable
