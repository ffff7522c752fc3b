/*
 * Carries one required file string, mapped to the JSON key "file".
 */
package ch.tutti.dtos.adinsertion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ImageRotateDto(
  @Json(name = "file")
  val file: String
) : Serializable
