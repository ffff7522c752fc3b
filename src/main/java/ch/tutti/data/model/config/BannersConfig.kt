/*
 * Holds the list of banner positions, falling back to a fixed default list when none is supplied.
 */
package ch.tutti.data.model.config

data class BannersConfig(val config: List<BannerPosition> = defaultConfig)

/**
 * Used only when BannersConfig is constructed without a config argument.
 */
private val defaultConfig = listOf(
    BannerPosition(type = BannerType.BANNER, offset = 15, delta = 15),
    BannerPosition(type = BannerType.NATIVE, offset = 20, delta = 45),
    BannerPosition(type = BannerType.AFS, offset = 0, delta = 0),
)
