/*
 * Turns a catalog listing into the list of analytics properties sent with tracking events. Most
 * values come from the item's legacy fields, while login status, platform language, the bid value
 * and the platform come from the injected repositories, manager and use case, which are read on
 * every call. Helpers return a value or null; null values are dropped, but several helpers fall
 * back to an empty string, so those keys stay in the output.
 */
package ch.tutti.common

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.GetBrivetroBid
import ch.tutti.core.date.Clock

class TrackingListingItemMapper(
    private val clock: Clock,
    private val languageManager: LanguageManager,
    private val sessionRepository: SessionRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val getBrivetroBid: GetBrivetroBid,
) {

    /**
     * A formatted price that equals one of these words exactly is tracked as 0 instead of being
     * reduced to digits. Reducing it to digits would leave an empty string and drop the price.
     */
    private val GRATIS_VALUES = arrayListOf("Gratis", "Gratuito", "Gratuit")

    /**
     * Nothing is cached between calls, so each call reflects the session and account state at that
     * moment.
     */
    operator fun invoke(item: CatalogItem): List<Property> {
        return defaultProperties(item)
    }

    private fun defaultProperties(item: CatalogItem): List<Property> {
        val lang = item.legacyItemFields?.language ?: ""

        // The output keeps this order. Values are a mix of strings and ints, hence Any?. A missing
        // epoch time is not dropped: it becomes 0 and is formatted as the epoch start.
        val properties: List<Pair<String, Any?>> =
            listOf(
                TrackingProperty.ItemLanguage.value to lang,
                TrackingProperty.ItemTitle.value to item.title,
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
                TrackingProperty.ItemCategory.value to categoryValue(item),
                TrackingProperty.ItemRegion.value to regionValue(item),
                TrackingProperty.ItemSourceCompany.value to sourceCompanyValue(item),
                TrackingProperty.ItemSubArea.value to subAreaValue(item),
                TrackingProperty.ItemType.value to typeValue(item),
                TrackingProperty.ItemZipcode.value to zipcodeValue(item),
                TrackingProperty.BrivetroBid.value to getBrivetroBID(),
                TrackingProperty.LoginStatus.value to loginStatusValue(),
                TrackingProperty.PlatformLanguage.value to languageManager.language,
                TrackingProperty.Platform.value to TrackingValue.Android.value,
            )

        // Properties without a value are left out
        return properties.mapNotNull { (key, value) ->
            value?.let {
                Property(name = PropertyName(key), value = PropertyValue(it))
            }
        }
    }

    /**
     * A missing category yields an empty string, so the category key is still sent.
     */
    private fun categoryValue(item: CatalogItem) = item.legacyItemFields?.categoryInfo?.name ?: ""

    /**
     * Unlike most helpers, this never yields null, so the login status is always present.
     */
    private fun loginStatusValue() = (if (isLoggedIn()) TrackingValue.LoggedIn else TrackingValue.LoggedOut).value

    /**
     * This and the next four helpers take the first parameter whose id matches the tracking
     * constant. If there is no such parameter or no parameter list, the result is null and the key
     * is omitted.
     */
    private fun doorsValue(item: CatalogItem) = item.legacyItemFields?.parameters?.firstOrNull {
        it.id == TrackingValue.Doors.value
    }?.value

    private fun buildYearValue(item: CatalogItem) = item.legacyItemFields?.parameters?.firstOrNull {
        it.id == TrackingValue.RegDate.value
    }?.value

    private fun fuelValue(item: CatalogItem) = item.legacyItemFields?.parameters?.firstOrNull {
        it.id == TrackingValue.Fuel.value
    }?.value

    private fun gearboxValue(item: CatalogItem) = item.legacyItemFields?.parameters?.firstOrNull {
        it.id == TrackingValue.Gearbox.value
    }?.value

    private fun mileageValue(item: CatalogItem) = item.legacyItemFields?.parameters?.firstOrNull {
        it.id == TrackingValue.Mileage.value
    }?.value

    private fun addressValue(item: CatalogItem) = item.legacyItemFields?.locationInfo?.address

    private fun areaValue(item: CatalogItem) = item.legacyItemFields?.locationInfo?.area

    /**
     * This is null when the image list is absent, so 0 is sent only for a present but empty list.
     */
    private fun imageCountValue(item: CatalogItem) = item.legacyItemFields?.imageNames?.size

    // Epoch time is in seconds; the clock expects milliseconds
    private fun lastPublishedOnValue(item: CatalogItem) =
        clock.getDateInUTCFormat((item.legacyItemFields?.epochTime ?: 0) * 1000L)

    private fun idValue(item: CatalogItem) = item.id
    /**
     * Worked examples: "CHF 1'250.-" is stripped to "1250" and becomes 1250. "Gratis" becomes 0.
     * Text with no digits, or more digits than an Int holds, fails toIntOrNull and gives null. An
     * empty price also gives null, and a null price gives null.
     */
    private fun priceValue(item: CatalogItem) = item.formattedPrice?.let {
        if (it.isNotEmpty()) {
            val price = if (GRATIS_VALUES.contains(it)) "0" else it.replace("[^0-9]".toRegex(), "")
            price.toIntOrNull()
        } else {
            null
        }
    }

    private fun publicAccountIdValue(item: CatalogItem) = item.legacyItemFields?.publicAccountId

    private fun regionValue(item: CatalogItem) = item.legacyItemFields?.locationInfo?.regionName

    private fun zipcodeValue(item: CatalogItem) = item.legacyItemFields?.locationInfo?.plz

    private fun sourceCompanyValue(item: CatalogItem) = item.legacyItemFields?.itemSource

    private fun subAreaValue(item: CatalogItem) = item.legacyItemFields?.locationInfo?.subarea

    /**
     * Short and long type codes map to the same tracking value. A null or unknown type gives an
     * empty string rather than dropping the key.
     */
    private fun typeValue(item: CatalogItem) = when (item.legacyItemFields?.type) {
        "s", "sell" -> TrackingValue.Sell.value
        "h", "rent" -> TrackingValue.Rent.value
        "u", "let" -> TrackingValue.Let.value
        "k", "buy" -> TrackingValue.Buy.value
        else -> ""
    }

    /**
     * This uses the current user's public account id from the repository, not the seller id taken
     * from the item.
     */
    private fun getBrivetroBID() = getBrivetroBid(publicAccountIdRepository.publicAccountId)

    /**
     * Any session that is not an AuthenticatedSession counts as logged out.
     */
    private fun isLoggedIn() = sessionRepository.session is Session.AuthenticatedSession
}
