/*
 * Wraps another ListingDetails and forwards every property getter to it unchanged, so each read
 * goes to the wrapped instance. Equality, hash code and toString also delegate to it. Two wrappers
 * are therefore equal exactly when their wrapped details are equal.
 */
package ch.tutti.catalog.details.model

import ch.tutti.data.model.ad.ImageUrl

class PersonalListingDetails(private val listingDetails: ListingDetails) : ListingDetails {

    override val title: String
        get() = listingDetails.title

    override val subtitle: Subtitle
        get() = listingDetails.subtitle

    override val body: String
        get() = listingDetails.body

    override val price: String
        get() = listingDetails.price

    override val specs: ListingSpecifications
        get() = listingDetails.specs

    override val images: List<ImageUrl>
        get() = listingDetails.images

    override val isFavorite: Boolean
        get() = listingDetails.isFavorite

    override val userInfo: UserInfo
        get() = listingDetails.userInfo

    override val listingLocation: ListingLocation
        get() = listingDetails.listingLocation

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An unwrapped ListingDetails with identical content fails here. StandardListingDetails
        // rejects wrappers the same way, so equals stays symmetric.
        if (other !is PersonalListingDetails) return false
        return listingDetails == other.listingDetails
    }

    override fun hashCode(): Int {
        return listingDetails.hashCode()
    }

    override fun toString(): String {
        return "PersonalListingDetails(listingDetails=$listingDetails)"
    }
}
