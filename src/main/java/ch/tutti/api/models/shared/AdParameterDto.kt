/*
 * Holds an ad parameter's id, label and value as required, mutable strings.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AdParameterDto(
    var id: String,
    var label: String,
    var value: String
) : Serializable
