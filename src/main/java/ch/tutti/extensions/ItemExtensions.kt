/*
 * Converts domain listing types into the shared API models, with one toLegacy extension per type.
 * Item.toLegacy calls the nested conversions for category, language, location, parameters, price
 * and type. AggregatedItem then adds its external platforms to that result.
 */
package ch.tutti.extensions

import ch.tutti.api.models.shared.CategoryInfo
import ch.tutti.api.models.shared.ExternalInfo
import ch.tutti.api.models.shared.LocationInfo
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.data.model.ad.ExternalPlatform
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.Timestamp

/**
 * A missing timestamp gives epoch time 0, a missing price gives null, and companyAd is the
 * negation of isPrivate.
 */
fun ch.tutti.common_domain.entities.listing.legacy.Item.toLegacy() = ch.tutti.api.models.shared.Item(
    body = body,
    categoryInfo = category.toLegacy(),
    companyAd = !isPrivate,
    epochTime = timestamp?.toEpoch() ?: 0,
    highlight = isHighlighted,
    id = id.value,
    imageNames = images.map { it.value },
    language = language.toLegacy(),
    locationInfo = location.toLegacy(),
    parameters = parameters.map { it.toLegacy() },
    phoneHash = phoneInfo?.hash?.value,
    phoneNumber = phoneInfo?.number?.value,
    price = price?.toLegacy(),
    publicAccountId = publicAccountId?.value,
    subject = subject,
    thumbName = thumbnailUrl?.value,
    type = type.toLegacy(),
    userAlias = userAlias.value,
    itemSource = itemSource?.value
)

/**
 * The cast selects the Item overload; without it the call would resolve to this function and
 * recurse.
 */
fun AggregatedItem.toLegacy() = (this as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy().copy(externalInfo = externalPlatforms.map { platform -> platform.toLegacy() })

/**
 * The timestamp holds milliseconds, the legacy epoch time seconds. Truncates to Int, so values above
 * Int.MAX_VALUE wrap instead of failing.
 */
fun Timestamp.toEpoch(): Int = (value / 1000).toInt()

/**
 * This when has no else branch, so adding an AdType constant stops compilation until it is mapped;
 * the same holds for Language below.
 */
fun AdType.toLegacy(): String =
    when (this) {
        AdType.BUY -> "k"
        AdType.LET -> "h"
        AdType.RENT -> "u"
        AdType.SELL -> "s"
    }

fun Language.toLegacy(): String =
    when (this) {
        Language.FRENCH -> "fr"
        Language.GERMAN -> "de"
        Language.ITALIAN -> "it"
    }

/**
 * Free and NotSpecified get fixed strings, and any other price returns its value as is.
 */
fun Price.toLegacy(): String? =
    when (this) {
        is Price.Free -> "Gratis"
        is Price.NotSpecified -> "-"
        else -> value
    }

/**
 * With a subcategory, its id and name lead and the category becomes the parent; otherwise the
 * category stands alone. For example, category 1 with subcategory "x" gives id "x" and parentId
 * "1".
 */
fun CategoryData.toLegacy(): CategoryInfo =
    CategoryInfo(id = subcategory?.id ?: category.id.toString()).also {
        if (subcategory != null) {
            it.name = subcategory!!.name
            it.parentId = category.id.toString()
            it.parentName = categoryName
        } else {
            it.name = categoryName
        }
    }

fun AdParameter.toLegacy() = ch.tutti.api.models.shared.AdParameter(
    id = id,
    label = label,
    value = value
)

/**
 * Optional parts are set only when present, leaving LocationInfo's defaults otherwise; region is
 * always copied.
 */
fun LocationData.toLegacy(): LocationInfo = LocationInfo().also { location ->
    address?.let { location.address = it.value }
    area?.let {
        location.areaId = it.id
        location.area = it.value
    }
    subarea?.let {
        location.subareaId = it.id
        location.subarea = it.value
    }
    location.regionId = region.id
    location.regionName = regionName
    postcode?.let { location.plz = it.value }
}

/**
 * The platform's source becomes the url, and a missing icon url stays null.
 */
fun ExternalPlatform.toLegacy() = ExternalInfo(
    id = id.value,
    label = label,
    iconUrl = iconUrl?.value,
    url = source.value
)
