/*
 * Describes one ad placement that Moshi reads from JSON: an ad unit id, a custom channel id and a
 * placement type, with each JSON key given by @Json. Every constructor argument has a default, so
 * the class can be built with no arguments at all.
 */
package ch.tutti.data.model.banner

import com.squareup.moshi.Json

data class DfpPlacement(
    @Json(name = "ad_unit_id") val adUnitId: String = "",
    @Json(name = "custom_channel_id") val customChannelId: String = "",
    @Json(name = "ptype") val placementType: Type = Type.UNKNOWN
) {

    enum class Type {
        /**
         * UNKNOWN is also the default placementType.
         */
        @Json(name = "unknown") UNKNOWN,
        @Json(name = "maxiboard") MAXIBOARD,
        @Json(name = "wideboard") WIDEBOARD,
        @Json(name = "skyscraper") SKYSCRAPER,
        @Json(name = "rectangle") RECTANGLE,
        @Json(name = "rectangle1") RECTANGLE1,
        @Json(name = "rectangle2") RECTANGLE2,
        @Json(name = "native") NATIVE,
        @Json(name = "sovendus") SOVENDUS,
        @Json(name = "sovendus1" ) SOVENDUS1,
        @Json(name = "partnerbox1") PARTNERBOX1,
        @Json(name = "partnerbox2") PARTNERBOX2,
        @Json(name = "partnerbox3") PARTNERBOX3,
        @Json(name = "partnerbox4") PARTNERBOX4,
        @Json(name = "partnerbox5") PARTNERBOX5,
        @Json(name = "partnerbox6") PARTNERBOX6,
        @Json(name = "partnerbox7") PARTNERBOX7,
        @Json(name = "partnerbox8") PARTNERBOX8,
        @Json(name = "textlink1") TEXTLINK1,
        @Json(name = "textlink2") TEXTLINK2,
        @Json(name = "textlink3") TEXTLINK3,
        @Json(name = "textlink4") TEXTLINK4,
        @Json(name = "afs_zeroresults") AFS_ZERORESULTS,
        @Json(name = "afs_li") AFS_LI
    }
}
