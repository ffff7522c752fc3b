/*
 * Pairs an optional Info3Dto with an optional list of InputStateDto, both defaulting to null, and
 * is Serializable.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.forms.InputStateDto
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProfileResponseDto(
    val info: Info3Dto? = null,
    val states: List<InputStateDto>? = null
) : Serializable
