/*
 * Describes one own listing with its state, visit and favourite counts.
 */
package ch.tutti.common_domain.entities.my_listings

import ch.tutti.common_domain.entities.listing.CatalogItem
import com.squareup.moshi.Json

data class MyItem(
    val state: MyItemState,
    val visits: Int = 0,
    val favourites: Int = 0,
    val item: CatalogItem.ListingItem,
    val shouldTrackPage: Boolean = false
) {
    enum class MyItemState(val value: String) {
        @Json(name = "active")
        ACTIVE("active"),

        /**
         * The JSON value inactive maps to PENDING and hidden maps to PAUSED, so enum names differ
         * from the values on the wire.
         */
        @Json(name = "inactive")
        PENDING("inactive"),

        @Json(name = "hidden")
        PAUSED("hidden"),

        @Json(name = "expired")
        EXPIRED("expired"),

        UNKNOWN("");
    }
}
