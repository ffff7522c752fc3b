/*
 * Read-only contract with two implementations: StandardListingDetails stores each property itself,
 * and PersonalListingDetails forwards each one to a wrapped instance.
 */
package ch.tutti.catalog.details.model

import ch.tutti.data.model.ad.ImageUrl

interface ListingDetails {
    val title: String
    val subtitle: Subtitle
    val body: String
    val price: String
    val specs: ListingSpecifications
    val images: List<ImageUrl>
    val isFavorite: Boolean
    val userInfo: UserInfo
    val listingLocation: ListingLocation
}
