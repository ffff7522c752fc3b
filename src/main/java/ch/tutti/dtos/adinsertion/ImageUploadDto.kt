/*
 * Carries one required image filename, mapped to the JSON key "imageFilename".
 */
package ch.tutti.dtos.adinsertion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ImageUploadDto(
  @Json(name = "imageFilename")
  val imageFilename: String
) : Serializable
