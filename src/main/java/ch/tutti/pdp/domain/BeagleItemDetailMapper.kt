/*
 * Turns a listing Item into a fixed list of eleven tracking properties, each pairing a
 * TrackingProperty name with a value. Ten values come straight from the item, and a missing
 * postcode, price or public account id becomes an empty string, so every key is always present.
 * The last value does not come from the item: it is built from the repository's public account id
 * through GetBrivetroBid.
 */
package ch.tutti.pdp.domain

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingProperty.CategoryId
import ch.tutti.analytics.TrackingProperty.CategoryName
import ch.tutti.analytics.TrackingProperty.ItemId
import ch.tutti.analytics.TrackingProperty.ItemLanguage
import ch.tutti.analytics.TrackingProperty.ItemPrice
import ch.tutti.analytics.TrackingProperty.ItemRegion
import ch.tutti.analytics.TrackingProperty.ItemTitle
import ch.tutti.analytics.TrackingProperty.ItemZipcode
import ch.tutti.analytics.TrackingProperty.PublicAccountId
import ch.tutti.analytics.TrackingProperty.SellerType
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.usecases.GetBrivetroBid

class BeagleItemDetailMapper(
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val getBrivetroBid: GetBrivetroBid,
) {
    operator fun invoke(item: Item): List<Property> {
        return listOf(
            Property(PropertyName(ItemTitle.value), PropertyValue(item.subject)),
            Property(PropertyName(ItemLanguage.value), PropertyValue(item.language.code)),
            Property(PropertyName(ItemId.value), PropertyValue(item.id)),
            Property(PropertyName(ItemRegion.value), PropertyValue(item.location.regionName)),
            Property(PropertyName(ItemZipcode.value), PropertyValue(item.location.postcode ?: "")),
            Property(PropertyName(SellerType.value), PropertyValue(!item.isPrivate)),
            Property(PropertyName(ItemPrice.value), PropertyValue(item.price?.value ?: "")),
            Property(PropertyName(CategoryName.value), PropertyValue(item.category.categoryName)),
            Property(PropertyName(CategoryId.value), PropertyValue(item.category.category.id)),
            Property(PropertyName(PublicAccountId.value), PropertyValue(item.publicAccountId ?: "")),
            Property(PropertyName(TrackingProperty.BrivetroBid.value), PropertyValue(getBrivetroBID()))
        )
    }

    /**
     * Reads the repository's publicAccountId on every invoke call, so the value reflects the
     * current account rather than the item's own publicAccountId.
     */
    private fun getBrivetroBID(): String {
        return getBrivetroBid(publicAccountIdRepository.publicAccountId)
    }
}
