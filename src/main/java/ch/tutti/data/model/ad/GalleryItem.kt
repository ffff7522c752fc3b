/*
 * Wraps another Item and forwards every property read to it, so the wrapper reports exactly the
 * wrapped item's data. The three update overloads let the wrapped item apply the change and then
 * wrap the returned item again, so updated items remain GalleryItem instances. Because it is a
 * data class with a single field, equality and hashing follow the wrapped item.
 */
package ch.tutti.data.model.ad

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.AccountInfo
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.PhoneInfo
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.Timestamp

internal data class GalleryItem(
    private val item: Item
) : Item {

    /**
     * Each update keeps the wrapper, so callers that check for GalleryItem still match after
     * toggling favourite or changing phone info or similar listings.
     */
    override fun update(isFavourite: Boolean): Item = GalleryItem(item.update(isFavourite))
    override fun update(phoneInfo: PhoneInfo): Item = GalleryItem(item.update(phoneInfo))
    override fun update(similarListings: List<CatalogItem.ListingItem>): Item = GalleryItem(item.update(similarListings))
    /**
     * These getters only pass reads through and cache nothing, so each read reflects the wrapped
     * item at that moment.
     */
    override val accountInfo get() = item.accountInfo
    override val body get() = item.body
    override val category get() = item.category
    override val id get() = item.id
    override val images get() = item.images
    override val itemSource get() = item.itemSource
    override val language get() = item.language
    override val location get() = item.location
    override val parameters get() = item.parameters
    override val phoneInfo get() = item.phoneInfo
    override val price get() = item.price
    override val publicAccountId get() = item.publicAccountId
    override val similarListings get() = item.similarListings
    override val subject get() = item.subject
    override val thumbnailUrl get() = item.thumbnailUrl
    override val timestamp get() = item.timestamp
    override val type get() = item.type
    override val userAlias get() = item.userAlias
    override val isFavourite get() = item.isFavourite
    override val isHighlighted get() = item.isHighlighted
    override val isPrivate get() = item.isPrivate
}
