/*
 * Holds a plan as read from JSON by either Moshi or Gson under the same keys. paymentMethods and
 * googlePlayProductID have defaults, so a plan without them still builds, and the class is
 * Serializable.
 */
package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.GooglePlayProductID
import ch.tutti.common_domain.entities.subscription.PaymentMethod
import ch.tutti.common_domain.entities.subscription.PlanId
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PlanDto(
    @Json(name = "id") @SerializedName("id") val id: PlanId,
    @Json(name = "features") @SerializedName("features") val features: FeaturesDto,
    @Json(name = "price") @SerializedName("price") val price: PriceDto,
    @Json(name = "paymentMethods") @SerializedName("paymentMethods") val paymentMethods: List<PaymentMethod> = emptyList(),
    @Json(name = "googlePlayProductID") @SerializedName("googlePlayProductID") val googlePlayProductID: GooglePlayProductID = GooglePlayProductID()
) : Serializable
