/*
 * A sealed set of placement entries that all expose an adUnitId, so a when over them can be
 * exhaustive.
 */
package ch.tutti.common_domain.entities

sealed class PlacementItem {
    abstract val adUnitId: String

    data class BannerItem(
        override val adUnitId: String,
        val positionType: String
    ) : PlacementItem()

    /**
     * Unlike BannerItem, this entry carries a custom channel id and a style id instead of a
     * position type.
     */
    data class AfsBannerItem(
        override val adUnitId: String,
        val customChannelId: String,
        val styleId: String
    ) : PlacementItem()
}
