/*
 * Describes a listing as a read-only shape: text, category, location, images, price, contact data
 * and flags, with nullable types for parts a listing may lack. There are no setters. Three update
 * overloads each take one value and return an Item, for phone info, similar listings or the
 * favourite flag. Their parameter types all differ, so the argument alone selects the overload.
 */
package ch.tutti.common_domain.entities.listing.legacy

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.CatalogItem

import java.io.Serializable

interface Item : Serializable {
    val accountInfo: AccountInfo?
    val body: String
    val category: CategoryData
    val id: ItemId
    val images: List<ImageUrl>
    val itemSource: ItemSource?
    val language: Language
    val location: LocationData
    val parameters: List<AdParameter>
    val phoneInfo: PhoneInfo?
    val price: Price?
    val publicAccountId: PublicAccountId?
    val similarListings: List<CatalogItem.ListingItem>
    val subject: String
    val thumbnailUrl: ImageUrl?
    val timestamp: Timestamp?
    val type: AdType
    val userAlias: UserAlias
    val isFavourite: Boolean
    val isHighlighted: Boolean
    val isPrivate: Boolean

    fun update(
        phoneInfo: PhoneInfo,
    ): Item

    fun update(
        similarListings: List<CatalogItem.ListingItem>,
    ): Item

    fun update(
        isFavourite: Boolean,
    ): Item
}
