/*
 * Moshi-decoded content for a subscription promotion: title, subtitle, bulleted list with icons
 * and a call-to-action, with each text given under de, fr and it keys. The @Json names bind the
 * properties and enum constants to the snake_case keys and lowercase values of the JSON, and the
 * generated adapters do the parsing.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPromotionInfo(
    @Json(name = "subscription_type") val type: SubscriptionType,
    @Json(name = "title") val title: MultilingualString,
    @Json(name = "subtitle") val subtitle: MultilingualString,
    @Json(name = "bulleted_list_title") val bulletedListTitle: MultilingualString,
    @Json(name = "bullets") val bullets: List<Bullet>,
    @Json(name = "cta") val cta: MultiLingualCta
) {

    @JsonClass(generateAdapter = true)
    data class Bullet(@Json(name = "icon") val icon: BulletIcon, @Json(name = "label") val label: MultilingualString) {
        /**
         * Icons arrive as strings such as "proLogo" and map only to these five constants, so an
         * unlisted value fails the parse.
         */
        enum class BulletIcon {
            @Json(name = "proLogo")
            PRO_LOGO,
            @Json(name = "paint")
            PAINT,
            @Json(name = "boost")
            BOOST,
            @Json(name = "photo")
            PHOTO,
            @Json(name = "offer")
            OFFER
        }
    }
    @JsonClass(generateAdapter = true)
    data class MultiLingualCta(
        @Json(name = "label") val label: MultilingualString,
        @Json(name = "url") val url: MultilingualString
    )

    /**
     * All three strings are non-null with no defaults, so a missing language key fails decoding.
     */
    @JsonClass(generateAdapter = true)
    data class MultilingualString(
        @Json(name = "de") val de: String,
        @Json(name = "fr") val fr: String,
        @Json(name = "it") val it: String
    )
    enum class SubscriptionType {
        @Json(name = "pro")
        PRO
    }

}
