package com.taltator.addapptr

enum class AdType { BANNER, FULLSCREEN, REWARDED, NATIVE }

enum class BannerSize(val width: Int, val height: Int) {
    Banner320x50(320, 50),
    Banner320x53(320, 53),
    Banner375x50(375, 50),
    Banner468x60(468, 60),
    Banner768x90(768, 90),
    Banner300x250(300, 250),
    Banner320x100(320, 100),
    Banner320x150(320, 150),
    Banner320x480(320, 480),
    Banner728x90(728, 90),
    MultipleSizes(0, 0),
}

enum class ImpressionPricePrecisionType { UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE, FLOOR_PRICE }

enum class NonIABConsent { OBTAINED, WITHHELD }

/** An impression as reported to [ImpressionListener]. */
data class AATKitImpression(
    val bannerSize: String?,
    val adType: AdType?,
    val networkKey: String?,
    val isDirectDeal: Boolean,
    val price: Double = 0.0,
    val currencyCode: String? = null,
    val precision: ImpressionPricePrecisionType = ImpressionPricePrecisionType.UNKNOWN,
)

data class AATKitReward(val type: String?, val amount: String?)

/** Why a banner request failed. */
class BannerRequestError(val message: String?) {
    override fun toString() = "BannerRequestError($message)"
}

/** Settings of a banner placement. */
class BannerConfiguration {
    var isManualAdSpaceCounting: Boolean = false
}
