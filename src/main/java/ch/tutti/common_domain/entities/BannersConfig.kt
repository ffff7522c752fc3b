/*
 * Lists banner positions, defaulting to BANNER at offset 15 delta 15, NATIVE at 20/45 and AFS at
 * 0/0.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json

data class BannersConfig(
    @Json(name = "config")
    val config: List<BannerPosition> = listOf(
        BannerPosition(type = BannerType.BANNER, offset = 15, delta = 15),
        BannerPosition(type = BannerType.NATIVE, offset = 20, delta = 45),
        BannerPosition(type = BannerType.AFS, offset = 0, delta = 0)
    )
)
