/*
 * Banner kinds mapped from JSON strings; UNKNOWN has no JSON name.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json

enum class BannerType {
    @Json(name = "banner")
    BANNER,

    @Json(name = "native")
    NATIVE,

    @Json(name = "afs")
    AFS,

    UNKNOWN,
}
