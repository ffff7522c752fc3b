/*
 * Wraps a listing Item with optional reply info, forwarding the Item members it does not override
 * to the wrapped item through Kotlin delegation. Each update overload is overridden to return a
 * new wrapper around the updated inner item, so replyInfo is kept.
 */
package ch.tutti.common_domain.entities.listing

import android.os.Parcelable
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.legacy.AccountInfo
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.PhoneInfo
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import kotlinx.parcelize.Parcelize

@Parcelize
data class ItemWithReplyInfo(
    val item: Item,
    val replyInfo: ListingAdReply? = null,
) : Item by item, Parcelable {
    /**
     * Without these overrides, delegation would return item.update's result directly, dropping the
     * wrapper and its replyInfo.
     */
    override fun update(isFavourite: Boolean): Item {
        return copy(item = item.update(isFavourite))
    }

    override fun update(similarListings: List<CatalogItem.ListingItem>): Item {
        return copy(item = item.update(similarListings))
    }

    override fun update(phoneInfo: PhoneInfo): Item {
        return copy(item = item.update(phoneInfo))
    }
}
