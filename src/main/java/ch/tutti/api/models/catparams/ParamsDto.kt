/*
 * Holds serializable category parameters: a buy/rent choice, a type choice and a list of per-type
 * field entries, each nullable.
 */
package ch.tutti.api.models.catparams

import ch.tutti.api.models.forms.PullDownDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ParamsDto(
    @Json(name = "buy_rent") val buyRent: PullDownDto? = null,
    @Json(name = "fields_for_type") val fieldsForType: List<FieldDto>? = null,
    val type: PullDownDto? = null,
) : Serializable
