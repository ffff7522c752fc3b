/*
 * Models one ad placement that Moshi reads from and writes to JSON. Every property has a default,
 * so a payload missing any key still produces a usable value. The Type enum maps each lowercase
 * wire string named in its @Json annotations to a constant.
 */
package ch.tutti.common_domain.entities.placements

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi uses the DfpPlacementJsonAdapter class for this type instead
 * of reflecting over it.
 */
@JsonClass(generateAdapter = true)
data class DfpPlacement(
    @Json(name = "ad_unit_id") val adUnitId: String = "",
    @Json(name = "custom_channel_id") val customChannelId: String = "",
    @Json(name = "ptype") val placementType: Type = Type.UNKNOWN
) {
    /**
     * UNKNOWN is only the constructor default used when "ptype" is absent. Nothing here maps an
     * unrecognized string to it, so such a string is handled by whichever enum adapter the Moshi
     * instance supplies.
     */
    enum class Type {
        @Json(name = "unknown")
        UNKNOWN,

        @Json(name = "maxiboard")
        MAXIBOARD,

        @Json(name = "wideboard")
        WIDEBOARD,

        @Json(name = "skyscraper")
        SKYSCRAPER,

        @Json(name = "rectangle")
        RECTANGLE,

        @Json(name = "rectangle1")
        RECTANGLE1,

        @Json(name = "rectangle2")
        RECTANGLE2,

        @Json(name = "rectangle3")
        RECTANGLE3,

        @Json(name = "native")
        NATIVE,

        @Json(name = "sovendus")
        SOVENDUS,

        @Json(name = "sovendus1")
        SOVENDUS1,

        @Json(name = "partnerbox1")
        PARTNERBOX1,

        @Json(name = "partnerbox2")
        PARTNERBOX2,

        @Json(name = "partnerbox3")
        PARTNERBOX3,

        @Json(name = "partnerbox4")
        PARTNERBOX4,

        @Json(name = "partnerbox5")
        PARTNERBOX5,

        @Json(name = "partnerbox6")
        PARTNERBOX6,

        @Json(name = "partnerbox7")
        PARTNERBOX7,

        @Json(name = "partnerbox8")
        PARTNERBOX8,

        @Json(name = "textlink1")
        TEXTLINK1,

        @Json(name = "textlink2")
        TEXTLINK2,

        @Json(name = "textlink3")
        TEXTLINK3,

        @Json(name = "textlink4")
        TEXTLINK4,

        @Json(name = "afs_zeroresults")
        AFS_ZERORESULTS,

        @Json(name = "afs_li")
        AFS_LI,
    }
}
