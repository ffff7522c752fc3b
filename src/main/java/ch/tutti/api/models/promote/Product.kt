/*
 * Describes a purchasable promotion product as mutable, serializable fields, with optional
 * children forming a tree of Product and per-method availability in PaymentServices.
 */
package ch.tutti.api.models.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * promoteAction has no default, so unlike the other fields it must be passed when constructing a
 * Product; prices default to zero and title to empty.
 */
data class Product (

    var body: String? = null,

    var bullets: List<String>? = null,

    var children: List<Product>? = null,

    @SerializedName("offer_text")
    @Json(name = "offer_text")
    var offerText: String? = null,

    @SerializedName("payment_services")
    @Json(name = "payment_services")
    var paymentServices: PaymentServices? = null,

    @SerializedName("price_current")
    @Json(name = "price_current")
    var priceCurrent: Int = 0,

    @SerializedName("price_old")
    @Json(name = "price_old")
    var priceOld: Int = 0,

    @SerializedName("promote_action")
    @Json(name = "promote_action")
    var promoteAction: Product.PromoteActionEnum,

    var subtitle: String? = null,

    var title: String = ""
) : Serializable {

    /**
    * Values: bump,wbump,dbump,highlight,gallery,combo,bumps
    */
    enum class PromoteActionEnum {
        /**
         * Each constant pairs with a lowercase wire name for both Gson and Moshi, so renaming a
         * constant leaves parsing unchanged.
         */
        @SerializedName("bump")
        @Json(name = "bump")
        BUMP,
        @SerializedName("wbump")
        @Json(name = "wbump")
        WBUMP,
        @SerializedName("dbump")
        @Json(name = "dbump")
        DBUMP,
        @SerializedName("highlight")
        @Json(name = "highlight")
        HIGHLIGHT,
        @SerializedName("gallery")
        @Json(name = "gallery")
        GALLERY,
        @SerializedName("combo")
        @Json(name = "combo")
        COMBO,
        @SerializedName("bumps")
        @Json(name = "bumps")
        BUMPS
    }

}
