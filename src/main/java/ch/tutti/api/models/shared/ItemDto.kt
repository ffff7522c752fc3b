/*
 * Describes one item decoded from JSON by Moshi, mapping snake_case keys onto Kotlin properties
 * and nesting category, location, parameter and external-info objects. Implementing Serializable
 * lets whole instances go through Java serialization, which needs the nested DTOs to be
 * serializable too.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ItemDto(
    @Json(name = "body")
    val body: String? = null,
    @Json(name = "category_info")
    val categoryInfoDto: CategoryInfoDto? = null,
    @Json(name = "company_ad")
    val companyAd: Boolean = false,
    @Json(name = "epoch_time")
    val epochTime: Int = 0,
    @Json(name = "highlight")
    val highlight: Boolean = false,
    @Json(name = "id")
    val id: String,
    @Json(name = "image_names")
    val imageNames: List<String>? = null,
    @Json(name = "language")
    val language: String,
    @Json(name = "location_info")
    val locationInfoDto: LocationInfoDto = LocationInfoDto(),
    @Json(name = "parameters")
    val parameters: List<AdParameterDto>? = null,
    @Json(name = "phone_hash")
    val phoneHash: String? = null,
    @Json(name = "price")
    val price: String? = null,
    @Json(name = "public_account_id")
    val publicAccountId: String? = null,
    @Json(name = "subject")
    val subject: String = "",
    @Json(name = "thumb_name")
    val thumbName: String? = null,
    @Json(name = "type")
    val type: String,
    @Json(name = "user_alias")
    val userAlias: String? = null,
    @Json(name = "external_info")
    val externalInfoDto: List<ExternalInfoDto>? = null,
    @Json(name = "source")
    val itemSource: String? = null,
    var shouldTrackPage: Boolean = false,
    val phoneNumber: String? = null
) : Serializable
