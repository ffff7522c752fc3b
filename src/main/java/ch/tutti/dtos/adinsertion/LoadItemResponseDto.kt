/*
 * Wraps an optional list of input states under the JSON key "load_item", defaulting to null when
 * the key is absent.
 */
package ch.tutti.dtos.adinsertion

import ch.tutti.api.models.forms.InputStateDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LoadItemResponseDto(
  @Json(name = "load_item")
  val loadItem: List<InputStateDto>? = null
) : Serializable
