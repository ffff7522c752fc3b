package ch.tutti.dtos.promote

import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteActionType
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductDto(
    @SerializedName("body")
    @Json(name = "body")
    val body: String?,
    @SerializedName("bullets")
    @Json(name = "bullets")
    val bullets: List<String>?,
    @SerializedName("children")
    @Json(name = "children")
    val children: List<ProductDto>?,
    @SerializedName("offer_text")
    @Json(name = "offer_text")
    val offerText: String?,
    @SerializedName("payment_services")
    @Json(name = "payment_services")
    val paymentServicesDto: PaymentServicesDto?,
    @SerializedName("price_current")
    @Json(name = "price_current")
    val priceCurrent: Int,
    @SerializedName("price_old")
    @Json(name = "price_old")
    val priceOld: Int,
    @SerializedName("promote_action")
    @Json(name = "promote_action")
    val promoteAction: String?,
    @SerializedName("subtitle")
    @Json(name = "subtitle")
    val subtitle: String?,
    @SerializedName("title")
    @Json(name = "title")
    val title: String,
) : Serializable

/**
 * Only priceCurrent, priceOld and title are non-null. Every other field passes through as it is,
 * including null, except promoteAction, which always ends up as some PromoteActionType.
 */
fun ProductDto.toDomain(): Product =
    Product(
        body = body,
        bullets = bullets,
        children = children?.map { it.toDomain() },
        offerText = offerText,
        paymentServices = paymentServicesDto?.toDomain(),
        priceCurrent = priceCurrent,
        priceOld = priceOld,
        promoteAction =
            promoteAction?.let {
                // Matching is exact and case-sensitive: "bump" gives BUMP and "bumps" gives BUMPS.
                // "Bump", any unlisted string and a null value (through the elvis fallback) all
                // give UNKNOWN.
                when (promoteAction) {
                    "highlight" -> PromoteActionType.HIGHLIGHT
                    "gallery" -> PromoteActionType.GALLERY
                    "bump" -> PromoteActionType.BUMP
                    "bumps" -> PromoteActionType.BUMPS
                    "combo" -> PromoteActionType.COMBO
                    "dbump" -> PromoteActionType.DBUMP
                    "wbump" -> PromoteActionType.WBUMP
                    else -> PromoteActionType.UNKNOWN
                }
            } ?: PromoteActionType.UNKNOWN,
        subtitle = subtitle,
        title = title,
    )
