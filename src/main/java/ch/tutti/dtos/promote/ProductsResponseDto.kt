/*
 * Wraps the products list of a response. Building it in Kotlin without an argument gives an empty
 * list rather than null.
 */
package ch.tutti.dtos.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductsResponseDto(
    @SerializedName("products")
    @Json(name = "products")
    val products: List<ProductDto> = emptyList(),
) : Serializable
