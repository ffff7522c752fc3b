/*
 * Filters for the user's ads, chosen from the last path segment of a URL.
 */
package ch.tutti.li.myads.model

import java.util.Locale

enum class MyAdsFilter {
    NONE,
    ACTIVE,
    HIDDEN,
    EDIT,
    PENDING;

    companion object {
        fun fromUrl(url: String): MyAdsFilter {
            return try {
                // "myads/hidden?page=2" yields "hidden" and then HIDDEN; text without a slash is
                // used whole, and unknown names give NONE.
                valueOf(url.replaceFirst(Regex(".*/([^/?]+).*"), "$1").uppercase(Locale.getDefault()))
            } catch (e: IllegalArgumentException) {
                NONE
            }
        }
    }
}
