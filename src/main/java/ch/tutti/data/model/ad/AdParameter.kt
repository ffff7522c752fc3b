/*
 * Id, label and value triple whose constructor parameters Moshi binds to same-named JSON keys.
 */
package ch.tutti.data.model.ad

import com.squareup.moshi.Json

data class AdParameter(
    @param:Json(name = "id") val id: String,
    @param:Json(name = "label") val label: String,
    @param:Json(name = "value") val value: String
)
