/*
 * Turns a listing Item into a flat list of named analytics properties. The one-argument invoke
 * returns the default set. The four-argument invoke builds the same default set and then appends a
 * search term and a sort order when they are present, followed by the position. defaultProperties
 * pairs each property name with a value read from the item, the session repository, the language
 * manager or the GetBrivetroBid use case, then drops every pair whose value is null. Login status
 * and the BID are looked up again on every call, so each result reflects repository state at that
 * moment.
 */
package ch.tutti.common

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.GetBrivetroBid
import ch.tutti.core.date.Clock
import ch.tutti.core.extensions.isNotNullNorEmpty

class TrackingItemMapper(
    private val clock: Clock,
    private val languageManager: LanguageManager,
    private val sessionRepository: SessionRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val getBrivetroBid: GetBrivetroBid,
) {
    /**
     * Only a Session.AuthenticatedSession counts as logged in; every other session value reports
     * logged out.
     */
    private fun isLoggedIn(): Boolean {
        return sessionRepository.session is Session.AuthenticatedSession
    }

    /**
     * Hands the repository's current public account id to the use case on each call; no result is
     * kept between calls.
     */
    private fun getBrivetroBID(): String {
        return getBrivetroBid.invoke(publicAccountIdRepository.publicAccountId)
    }

    operator fun invoke(item: Item): List<Property> {
        return defaultProperties(item)
    }

    /**
     * Output order is the default properties, then the search term and the sort order when each is
     * neither null nor empty, then the position last. For example, searchTerm "" and sortOrder
     * null add neither, so only the position follows the defaults.
     */
    operator fun invoke(item: Item, position: Int, searchTerm: String?, sortOrder: String?): List<Property> {
        val defaultProperties = defaultProperties(item).toMutableList()

        if (searchTerm.isNotNullNorEmpty()) {
            val searchTermProperty = Property(
                name = PropertyName(TrackingProperty.ItemListSearchTerm.value),
                value = PropertyValue(searchTerm.orEmpty()),
            )
            defaultProperties.add(searchTermProperty)
        }

        if (sortOrder.isNotNullNorEmpty()) {
            val sortOrderProperty = Property(
                name = PropertyName(TrackingProperty.ItemListSortOrder.value),
                value = PropertyValue(sortOrder.orEmpty()),
            )
            defaultProperties.add(sortOrderProperty)
        }

        // Position is appended for every value, including zero and negative numbers.
        val positionProperty = Property(
            name = PropertyName(TrackingProperty.Position.value),
            value = PropertyValue(position),
        )
        defaultProperties.add(positionProperty)

        // toList hands back a new List rather than the mutable builder used above.
        return defaultProperties.toList()
    }

    private fun defaultProperties(item: Item): List<Property> {
        // Values are typed Any? so Booleans, Strings, Ints and nulls can share one list, and the
        // order of this list is the order of the output. CompanyItem is the inverse of isPrivate.
        val properties: List<Pair<String, Any?>> = listOf(
            TrackingProperty.CompanyItem.value to !item.isPrivate,
            TrackingProperty.ItemHighlighted.value to item.isHighlighted,
            TrackingProperty.ItemLanguage.value to item.language.code,
            TrackingProperty.ItemTitle.value to item.subject,
            TrackingProperty.ItemAddress.value to addressValue(item),
            TrackingProperty.ItemArea.value to areaValue(item),
            TrackingProperty.ItemBuildYear.value to buildYearValue(item),
            TrackingProperty.ItemDoors.value to doorsValue(item),
            TrackingProperty.ItemFuelType.value to fuelValue(item),
            TrackingProperty.ItemGearbox.value to gearboxValue(item),
            TrackingProperty.ItemImagesCount.value to imageCountValue(item),
            TrackingProperty.ItemLastPublishedOn.value to lastPublishedOnValue(item),
            TrackingProperty.ItemId.value to idValue(item),
            TrackingProperty.ItemMileage.value to mileageValue(item),
            TrackingProperty.ItemPrice.value to priceValue(item),
            TrackingProperty.SellerPublicAccountId.value to publicAccountIdValue(item),
            TrackingProperty.ItemRegion.value to regionValue(item),
            TrackingProperty.ItemSourceCompany.value to sourceCompanyValue(item),
            TrackingProperty.ItemSubArea.value to subAreaValue(item),
            TrackingProperty.ItemSubCategory.value to subCategoryValue(item),
            TrackingProperty.ItemCategory.value to categoryValue(item),
            TrackingProperty.ItemType.value to typeValue(item),
            TrackingProperty.ItemZipcode.value to zipcodeValue(item),
            TrackingProperty.BrivetroBid.value to getBrivetroBID(),
            TrackingProperty.LoginStatus.value to loginStatusValue(),
            TrackingProperty.PlatformLanguage.value to languageManager.language,
            TrackingProperty.Platform.value to TrackingValue.Android.value,
        )

        // mapNotNull drops every pair whose value is null, so missing data produces no property at
        // all rather than an empty one. A false Boolean or an Int 0 is not null and is kept.
        return properties.mapNotNull { (key, value) ->
            value?.let {
                Property(
                    name = PropertyName(key),
                    value = PropertyValue(value),
                )
            }
        }
    }

    private fun loginStatusValue(): String {
        return if (isLoggedIn()) {
            TrackingValue.LoggedIn.value
        } else {
            TrackingValue.LoggedOut.value
        }
    }

    /**
     * Each parameter lookup takes the first parameter whose id matches and ignores any later
     * duplicates. When no id matches, the result is null and the property is dropped.
     */
    private fun doorsValue(item: Item): String? {
        return item.parameters.firstOrNull { it.id == TrackingValue.Doors.value }?.value
    }

    private fun buildYearValue(item: Item): String? {
        return item.parameters.firstOrNull { it.id == TrackingValue.RegDate.value }?.value
    }

    private fun fuelValue(item: Item): String? {
        return item.parameters.firstOrNull { it.id == TrackingValue.Fuel.value }?.value
    }

    private fun gearboxValue(item: Item): String? {
        return item.parameters.firstOrNull { it.id == TrackingValue.Gearbox.value }?.value
    }

    private fun mileageValue(item: Item): String? {
        return item.parameters.firstOrNull { it.id == TrackingValue.Mileage.value }?.value
    }

    private fun addressValue(item: Item): String? {
        return item.location.address?.value
    }

    private fun areaValue(item: Item): String? {
        return item.location.area?.id
    }

    private fun imageCountValue(item: Item): Int {
        return item.images.size
    }

    private fun lastPublishedOnValue(item: Item): String? {
        return item.timestamp?.let {
            // The timestamp holds seconds, so multiplying by 1000 gives milliseconds, for example
            // 1000 s becomes 1,000,000 ms. The 1000L literal makes the product a Long, so it
            // cannot overflow Int.
            clock.getDateInUTCFormat(it.toEpoch() * 1000L)
        }
    }

    private fun idValue(item: Item): String {
        return item.id.value
    }

    /**
     * Free maps to 0, so a free item still reports a price. Explicit removes every non-digit
     * character and parses what is left, for example "CHF 1'250" becomes "1250" and then 1250. A
     * result with no digits, or one too large for an Int, gives null, as do NotSpecified and a
     * missing price, and the property is then dropped.
     */
    private fun priceValue(item: Item): Int? =
        when (val price = item.price) {
            is Price.Free -> 0
            is Price.Explicit -> {
                price.value.replace("[^0-9]".toRegex(), "").toIntOrNull()
            }
            Price.NotSpecified, null -> null
        }

    private fun publicAccountIdValue(item: Item): String? {
        return item.publicAccountId?.value
    }

    private fun regionValue(item: Item): String? {
        return item.location.regionName
    }

    private fun zipcodeValue(item: Item): String? {
        return item.location.postcode?.value
    }

    private fun sourceCompanyValue(item: Item): String? {
        return item.itemSource?.value
    }

    private fun subAreaValue(item: Item): String? {
        return item.location.subarea?.id
    }

    private fun categoryValue(item: Item): String {
        return item.category.categoryName
    }

    private fun subCategoryValue(item: Item): String? {
        return item.category.subcategory?.id
    }

    /**
     * Because this when is used as an expression, it must cover every AdType. A new AdType
     * constant therefore fails to compile until it is mapped here.
     */
    private fun typeValue(item: Item): String {
        return when (item.type) {
            AdType.SELL -> TrackingValue.Sell.value
            AdType.BUY -> TrackingValue.Buy.value
            AdType.RENT -> TrackingValue.Rent.value
            AdType.LET -> TrackingValue.Let.value
        }
    }

    // Epoch seconds held by the timestamp.
    private fun Timestamp.toEpoch(): Int = value.toInt()
}
