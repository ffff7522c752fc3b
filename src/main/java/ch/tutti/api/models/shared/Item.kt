/*
 * Describes one listing decoded from JSON by either Gson or Moshi: each annotated property pairs a
 * snake_case key with a camelCase name, and the nested location, category, parameter and
 * external-info values decode into their own types. Because the class is Serializable, every
 * object it holds must be Serializable too, or Java serialization of an Item fails.
 */
package ch.tutti.api.models.shared

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Only id, language and type lack defaults, so Kotlin callers must pass them. The last two
 * properties have no name annotation, so both libraries use the property names as their keys. As a
 * data class, equals and hashCode cover every constructor property, including the mutable
 * shouldTrackPage and the mutable fields of locationInfo. Changing either after storing an Item in
 * a hash-based collection therefore changes its hash.
 */
data class Item(

        @SerializedName("body")
        @Json(name = "body")
        val body: String? = null,

        @SerializedName("category_info")
        @Json(name = "category_info")
        val categoryInfo: CategoryInfo? = null,

        @SerializedName("company_ad")
        @Json(name = "company_ad")
        val companyAd: Boolean = false,

        @SerializedName("epoch_time")
        @Json(name = "epoch_time")
        val epochTime: Int = 0,

        @SerializedName("highlight")
        @Json(name = "highlight")
        val highlight: Boolean = false,

        @SerializedName("id")
        @Json(name = "id")
        val id: String,

        @SerializedName("image_names")
        @Json(name = "image_names")
        val imageNames: List<String>? = null,

        @SerializedName("language")
        @Json(name = "language")
        val language: String,

        @SerializedName("location_info")
        @Json(name = "location_info")
        val locationInfo: LocationInfo = LocationInfo(),

        @SerializedName("parameters")
        @Json(name = "parameters")
        val parameters: List<AdParameter>? = null,

        @SerializedName("phone_hash")
        @Json(name = "phone_hash")
        val phoneHash: String? = null,

        @SerializedName("price")
        @Json(name = "price")
        val price: String? = null,

        @SerializedName("public_account_id")
        @Json(name = "public_account_id")
        val publicAccountId: String? = null,

        @SerializedName("subject")
        @Json(name = "subject")
        val subject: String = "",

        @SerializedName("thumb_name")
        @Json(name = "thumb_name")
        val thumbName: String? = null,

        @SerializedName("type")
        @Json(name = "type")
        val type: String,

        @SerializedName("user_alias")
        @Json(name = "user_alias")
        val userAlias: String? = null,

        @SerializedName("external_info")
        @Json(name = "external_info")
        val externalInfo: List<ExternalInfo>? = null,

        @SerializedName("source")
        @Json(name = "source")
        val itemSource: String? = null,

        var shouldTrackPage: Boolean = false,

        val phoneNumber: String? = null

) : Serializable
