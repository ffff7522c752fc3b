/*
 * Pairs a BannerType with two integers, offset and delta, which set that type's placement.
 */
package ch.tutti.data.model.config

data class BannerPosition(
    val type: BannerType,
    val offset: Int,
    val delta: Int,
)
