/*
 * Stores a saved search as a nullable list of InputState filter values, which both Gson and Moshi
 * read and write as filter_params.
 */
package ch.tutti.api.models.savedsearches

import ch.tutti.api.models.forms.InputState
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class SavedSearch(
    @SerializedName("filter_params") @Json(name = "filter_params") var filterParams: List<InputState>? = null
) : Serializable
