/*
 * Models one search-result listing parsed from JSON. The @Json names map the keys user, category
 * and phone onto renamed properties. Only the phone data may be null, and platformInfo and
 * properties fall back to empty lists.
 */
package ch.tutti.data.model.search.listing

import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.Language
import com.squareup.moshi.Json
import java.util.Date

data class Listing(
    val listId: String,
    @Json(name = "user") val vendor: Vendor,
    val itemLanguage: Language,
    val subject: String,
    val body: String,
    val price: Price,
    @Json(name = "category") val categoryInfo: CategoryInfo,
    @Json(name = "phone") val phoneInformation: PhoneInfo?,
    val media: Media,
    val location: Location,
    val adType: ListingType,
    val companyAd: Boolean,
    val createdAt: Date,
    val source: String,
    val platformInfo: List<PlatformInfo> = emptyList(),
    val properties: List<AdProperty<*>> = emptyList()
) {
    /**
     * Built from listId whenever an instance is constructed, so copy() with a new listId gets a
     * matching id. Declared in the body, it is left out of equals, hashCode and toString.
     */
    val id = ItemId(listId)
}
