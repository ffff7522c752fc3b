/*
 * Stores every ListingDetails property directly, plus a contactLabel, and hand-writes equals,
 * hashCode and toString over all ten fields. Because it is not a data class, it has no copy or
 * componentN functions.
 */
package ch.tutti.catalog.details.model

import ch.tutti.data.model.ad.ImageUrl

class StandardListingDetails(
    override val title: String,
    override val subtitle: Subtitle,
    override val body: String,
    override val price: String,
    override val specs: ListingSpecifications,
    override val images: List<ImageUrl>,
    override val isFavorite: Boolean,
    override val userInfo: UserInfo,
    override val listingLocation: ListingLocation,
    val contactLabel: String
) : ListingDetails {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A PersonalListingDetails wrapping an equal instance still compares unequal, because it
        // is not a StandardListingDetails.
        if (other !is StandardListingDetails) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (body != other.body) return false
        if (price != other.price) return false
        if (specs != other.specs) return false
        if (images != other.images) return false
        if (isFavorite != other.isFavorite) return false
        if (userInfo != other.userInfo) return false
        if (listingLocation != other.listingLocation) return false
        // contactLabel is the only field outside ListingDetails, so two listings that differ only
        // in label are unequal.
        return contactLabel == other.contactLabel
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over the same fields that equals compares, so equal objects
        // always hash equally.
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + specs.hashCode()
        result = 31 * result + images.hashCode()
        // Booleans add 1 for true and 0 for false. For example, isFavorite=true gives result = 31
        // * previous + 1.
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + userInfo.hashCode()
        result = 31 * result + listingLocation.hashCode()
        result = 31 * result + contactLabel.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints all ten fields in declaration order, including body and contactLabel.
        return "StandardListingDetails(" +
                "title=$title, " +
                "subtitle=$subtitle, " +
                "body=$body, " +
                "price=$price, " +
                "specs=$specs, " +
                "images=$images, " +
                "isFavorite=$isFavorite, " +
                "userInfo=$userInfo, " +
                "listingLocation=$listingLocation, " +
                "contactLabel=$contactLabel" +
                ")"
    }
}
