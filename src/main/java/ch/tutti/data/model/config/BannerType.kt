/*
 * Lists the banner kinds, with Moshi mapping the JSON values banner, native and afs to their
 * constants.
 */
package ch.tutti.data.model.config

import com.squareup.moshi.Json

enum class BannerType {
    @Json(name = "banner")
    BANNER,
    @Json(name = "native")
    NATIVE,
    @Json(name = "afs")
    AFS,
    UNKNOWN
}
