/*
 * Turns a legacy Item into analytics properties. defaultProperties collects the item's own fields,
 * car parameters looked up by id, and context such as login status, language, platform and a bid
 * from the public account id, dropping each entry whose value is null. The one-argument invoke
 * returns just that list. The three-argument invoke appends, in this order, the search term and
 * sort order read from the filter map when present, and then the list position. Login status and
 * the bid are evaluated on each call from the repositories.
 */
package ch.tutti.srp.domain.usecases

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

class BeagleItemMapper(
    private val clock: Clock,
    private val languageManager: LanguageManager,
    private val sessionRepository: SessionRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val getBrivetroBid: GetBrivetroBid,
) {
    /**
     * A getter, so each mapping sees the current session; only AuthenticatedSession counts as
     * logged in.
     */
    private val isLoggedIn: Boolean
        get() = sessionRepository.session is Session.AuthenticatedSession

    private val brivetroBID: String
        get() = getBrivetroBid(publicAccountIdRepository.publicAccountId)

    operator fun invoke(item: Item): List<Property> = defaultProperties(item)

    /**
     * The result keeps the default properties first, then the optional list context, with position
     * always last.
     */
    operator fun invoke(
        item: Item,
        position: Int,
        filters: Map<String, String>
    ): List<Property> {
        val properties = defaultProperties(item).toMutableList()
        
        // Add item list context properties
        val searchTerm = extractSearchTerm(filters)
        // Null when sp is missing or not an integer, so no sort property is added in that case.
        val sortOrder = extractSortOrder(filters)
        
        if (searchTerm != null) {
            properties.add(
                Property(
                    name = PropertyName(TrackingProperty.ItemListSearchTerm.value),
                    value = PropertyValue(searchTerm),
                ),
            )
        }
        
        if (sortOrder != null) {
            properties.add(
                Property(
                    name = PropertyName(TrackingProperty.ItemListSortOrder.value),
                    value = PropertyValue(sortOrder),
                ),
            )
        }
        
        // Unlike the entries above, position is always added, as an Int value.
        properties.add(
            Property(
                name = PropertyName(TrackingProperty.Position.value),
                value = PropertyValue(position),
            ),
        )
        
        return properties.toList()
    }

    private fun loginStatusValue(): String =
        if (isLoggedIn) {
            TrackingValue.LoggedIn.value
        } else {
            TrackingValue.LoggedOut.value
        }

    /**
     * Car parameters are matched by id against TrackingValue constants; a missing parameter gives
     * null, which defaultProperties then drops.
     */
    private fun doorsValue(item: Item): String? = item.parameters.find { it.id == TrackingValue.Doors.value }?.value

    private fun buildYearValue(item: Item): String? = item.parameters.find { it.id == TrackingValue.RegDate.value }?.value

    private fun fuelValue(item: Item): String? = item.parameters.find { it.id == TrackingValue.Fuel.value }?.value

    private fun gearboxValue(item: Item): String? = item.parameters.find { it.id == TrackingValue.Gearbox.value }?.value

    private fun mileageValue(item: Item): String? = item.parameters.find { it.id == TrackingValue.Mileage.value }?.value

    private fun defaultProperties(item: Item): List<Property> {
        // Values are typed Any? so Boolean, String and Int entries can share one list. CompanyItem
        // is the negation of isPrivate, so a private seller gives false.
        val propertyDefinitions: List<Pair<String, Any?>> = listOf(
            TrackingProperty.CompanyItem.value to !item.isPrivate,
            TrackingProperty.ItemHighlighted.value to item.isHighlighted,
            TrackingProperty.ItemLanguage.value to item.language.code,
            TrackingProperty.ItemTitle.value to item.subject,
            TrackingProperty.ItemAddress.value to item.addressValue(),
            TrackingProperty.ItemArea.value to item.areaValue(),
            TrackingProperty.ItemBuildYear.value to buildYearValue(item),
            TrackingProperty.ItemDoors.value to doorsValue(item),
            TrackingProperty.ItemFuelType.value to fuelValue(item),
            TrackingProperty.ItemGearbox.value to gearboxValue(item),
            TrackingProperty.ItemImagesCount.value to item.imageCountValue(),
            TrackingProperty.ItemLastPublishedOn.value to item.lastPublishedOnValue(),
            TrackingProperty.ItemId.value to item.idValue(),
            TrackingProperty.ItemMileage.value to mileageValue(item),
            TrackingProperty.ItemPrice.value to item.priceValue(),
            TrackingProperty.SellerPublicAccountId.value to item.publicAccountIdValue(),
            TrackingProperty.ItemRegion.value to item.regionValue(),
            TrackingProperty.ItemSourceCompany.value to item.sourceCompanyValue(),
            TrackingProperty.ItemSubArea.value to item.subAreaValue(),
            TrackingProperty.ItemSubCategory.value to item.subCategoryValue(),
            TrackingProperty.ItemCategory.value to item.topCategoryValue(),
            TrackingProperty.ItemType.value to item.typeValue(),
            TrackingProperty.ItemZipcode.value to item.zipcodeValue(),
            TrackingProperty.BrivetroBid.value to brivetroBID,
            TrackingProperty.LoginStatus.value to loginStatusValue(),
            TrackingProperty.PlatformLanguage.value to languageManager.language,
            TrackingProperty.Platform.value to TrackingValue.Android.value,
        )
        
        // mapNotNull keeps the definition order and skips only null values, so absent fields
        // produce no property, while false, 0 and empty strings are still kept.
        return propertyDefinitions.mapNotNull { (key, value) ->
            value?.let { nonNullValue ->
                Property(
                    name = PropertyName(key),
                    value = PropertyValue(nonNullValue)
                )
            }
        }
    }

    private fun Item.addressValue(): String? = location.address?.value

    private fun Item.areaValue(): String? = location.area?.id

    private fun Item.imageCountValue(): Int = images.size

    private fun Item.lastPublishedOnValue(): String? =
        timestamp?.let {
            // toEpoch gives seconds as an Int; multiplying by the Long 1000L widens it before
            // multiplying, so 60 becomes 60000 milliseconds without Int overflow.
            clock.getDateInUTCFormat(it.toEpoch() * 1000L)
        }

    private fun Item.idValue(): String = id.value

    /**
     * A free item counts as price 0. An explicit price keeps only its digits, so "1'200" becomes
     * 1200, and a string with no digits gives null. A price that is not specified or is missing
     * gives null, so the property is dropped.
     */
    private fun Item.priceValue(): Int? =
        when (val price = price) {
            is Price.Free -> 0
            is Price.Explicit -> Regex("[^0-9]").replace(price.value, "").toIntOrNull()
            Price.NotSpecified, null -> null
        }

    private fun Item.publicAccountIdValue(): String? = publicAccountId?.value

    private fun Item.regionValue(): String? = location.regionName

    private fun Item.zipcodeValue(): String? = location.postcode?.value

    private fun Item.sourceCompanyValue(): String? = itemSource?.value

    private fun Item.subAreaValue(): String? = location.subarea?.id

    /**
     * Never null in practice, since the top category id is always turned into a string.
     */
    private fun Item.topCategoryValue(): String? = category.category.id.toString()

    private fun Item.subCategoryValue(): String? = category.subcategory?.id

    /**
     * This when is exhaustive over the four AdType values, so any new type must be mapped here for
     * the code to compile.
     */
    private fun Item.typeValue(): String =
        when (type) {
            AdType.SELL -> TrackingValue.Sell.value
            AdType.BUY -> TrackingValue.Buy.value
            AdType.RENT -> TrackingValue.Rent.value
            AdType.LET -> TrackingValue.Let.value
        }

    /**
     * The filter key q supplies the search term; an empty value is still tracked, because only
     * null is skipped.
     */
    private fun extractSearchTerm(filters: Map<String, String>): String? = filters["q"]

    /**
     * Maps the numeric sp filter: 0 is oldest first, 1 cheapest, 2 most expensive, and any other
     * integer is latest first. For example, sp="2" gives MostExpensiveFirst, while a non-numeric
     * or absent sp gives null.
     */
    private fun extractSortOrder(filters: Map<String, String>): String? = filters["sp"]?.toIntOrNull()?.let { sp ->
        when (sp) {
            0 -> TrackingValue.OldestFirst.value
            1 -> TrackingValue.CheapestFirst.value
            2 -> TrackingValue.MostExpensiveFirst.value
            else -> TrackingValue.LatestFirst.value
        }
    }

    /**
     * Converts the timestamp value to an Int, which lastPublishedOnValue reads as seconds.
     */
    private fun Timestamp.toEpoch(): Int = value.toInt()
}
