/*
 * Wraps the load_item JSON array as a nullable list of InputState, mapped the same way for Gson
 * and Moshi.
 */
package ch.tutti.api.models.ai

import ch.tutti.api.models.forms.InputState

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

import java.io.Serializable

data class LoadItemResponse(
    @SerializedName("load_item") @Json(name = "load_item") val loadItem: List<InputState>? = null
) : Serializable
