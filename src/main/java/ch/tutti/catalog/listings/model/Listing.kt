/*
 * Defines the read-only data a listing row exposes, so ListingItem and the gallery wrapper share
 * one shape.
 */
package ch.tutti.catalog.listings.model

import ch.tutti.data.model.ad.ImageUrl
import ch.tutti.data.model.ad.ItemId

internal interface Listing {

    val id: ItemId

    val title: String

    val price: String

    val images: List<ImageUrl>

    val imageCount: Int

    val isFavourite: Boolean

    val isPromo: Boolean
}
