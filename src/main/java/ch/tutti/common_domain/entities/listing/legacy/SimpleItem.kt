/*
 * Holds one listing's data as an immutable item. Each update method returns a copy with a single
 * field replaced and leaves the receiver unchanged, so callers must keep the returned item.
 * Equality and hashing use the id alone, so an updated copy still equals its source.
 */
package ch.tutti.common_domain.entities.listing.legacy

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.CatalogItem

/**
 * Only id, subject, body, category, language, type, location and userAlias have no defaults and
 * must be supplied.
 */
data class SimpleItem(

    override val id: ItemId,
    override val price: Price?   = null,
    override val subject: String,
    override val body: String,
    override val images: List<ImageUrl> = emptyList(),
    override val category: CategoryData,
    override val timestamp: Timestamp? = null,
    override val thumbnailUrl: ImageUrl? = null,
    override val publicAccountId: PublicAccountId? = null,
    override val parameters: List<AdParameter> = emptyList(),
    override val language: Language,
    override val type: AdType,
    override val location: LocationData,
    override val isHighlighted: Boolean = false,
    override val phoneInfo: PhoneInfo? = null,
    override val accountInfo: AccountInfo? = null,
    override val userAlias: UserAlias,
    override val itemSource: ItemSource? = null,
    override val isPrivate: Boolean = true,
    override val isFavourite: Boolean = false,
    override val similarListings: List<CatalogItem.ListingItem> = emptyList(),

) : Item {

    override fun update(isFavourite: Boolean): Item {
        return this.copy(isFavourite = isFavourite)
    }

    override fun update(phoneInfo: PhoneInfo): Item {
        return this.copy(phoneInfo = phoneInfo)
    }
    override fun update(similarListings: List<CatalogItem.ListingItem>): Item {
        return this.copy(similarListings = similarListings)
    }
    /**
     * This [equals] implementation makes Items equivalent on ID and class only.
     */
    override fun equals(other: Any?) = other is SimpleItem && this.id == other.id

    /**
     * Hashes only the id so that it agrees with equals. For example, a copy with isFavourite
     * flipped gets the same hash and counts as a duplicate in a HashSet.
     */
    override fun hashCode() = id.hashCode()
}
