/*
 * Maps the legacy listing domain model onto the API's ItemDto and its nested DTOs. Item.toLegacy
 * is the entry point and calls each part's own toLegacy for category, language, location,
 * parameters, price and type. AggregatedItem reuses that result and only adds its external
 * platforms. Each function builds a new DTO from its receiver and keeps no state.
 */
package ch.tutti.common

import ch.tutti.api.models.shared.AdParameterDto
import ch.tutti.api.models.shared.CategoryInfoDto
import ch.tutti.api.models.shared.ExternalInfoDto
import ch.tutti.api.models.shared.ItemDto
import ch.tutti.api.models.shared.LocationInfoDto
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.Address
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Postcode
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalPlatform

/**
 * A company ad is any item that is not private, and an item without a timestamp gets epoch time 0.
 */
fun Item.toLegacy(): ItemDto = ItemDto(
  body = body,
  categoryInfoDto = category.toLegacy(),
  companyAd = !isPrivate,
  epochTime = timestamp?.toEpoch() ?: 0,
  highlight = isHighlighted,
  id = id.value,
  imageNames = images.map(ImageUrl::value),
  language = language.toLegacy(),
  locationInfoDto = location.toLegacy(),
  parameters = parameters.map(AdParameter::toLegacy),
  phoneHash = phoneInfo?.hash?.value,
  price = price?.toLegacy(),
  publicAccountId = publicAccountId?.value,
  subject = subject,
  thumbName = thumbnailUrl?.value,
  type = type.toLegacy(),
  userAlias = userAlias.value,
  itemSource = itemSource?.value,
  phoneNumber = phoneInfo?.number?.value,
)

fun AggregatedItem.toLegacy(): ItemDto {
  // The cast makes the call resolve to the Item overload; without it this function would call
  // itself. copy keeps every mapped field and sets only the external info.
  return (this as Item).toLegacy().copy(
    externalInfoDto = externalPlatforms.map { it.toLegacy() },
  )
}

/**
 * The id is taken from the subcategory when there is one, otherwise from the category id as text,
 * e.g. category 5 without a subcategory gives id "5".
 */
fun CategoryData.toLegacy(): CategoryInfoDto = CategoryInfoDto(
  id = subcategory?.id ?: category.id.toString(),
).also {
  // With a subcategory, the top-level category becomes the parent and categoryName the parent's
  // name; without one, categoryName names the category itself.
  if (subcategory != null) {
    it.name = subcategory!!.name
    it.parentId = category.id.toString()
    it.parentName = categoryName
  } else {
    it.name = categoryName
  }
}

/**
 * An exhaustive when, so adding a Language constant fails to compile until it gets a code here.
 */
fun Language.toLegacy() = when (this) {
  Language.GERMAN -> "de"
  Language.FRENCH -> "fr"
  Language.ITALIAN -> "it"
}

/**
 * Optional parts are assigned only when present, so absent ones keep the DTO's defaults, while the
 * region is always set.
 */
fun LocationData.toLegacy() = LocationInfoDto().also { locationInfoDto ->
  address?.let(Address::value)?.let {
    locationInfoDto.address = it
  }
  area?.let {
    locationInfoDto.areaId = it.id
    locationInfoDto.area = it.value
  }
  subarea?.let {
    locationInfoDto.subareaId = it.id
    locationInfoDto.subarea = it.value
  }
  locationInfoDto.regionId = region.id
  locationInfoDto.regionName = regionName
  postcode?.let(Postcode::value)?.let {
    locationInfoDto.plz = it
  }
}

fun AdParameter.toLegacy(): AdParameterDto = AdParameterDto(
  id = id,
  label = label,
  value = value,
)

/**
 * Maps each ad type to its one-letter legacy code; an exhaustive when, like the language mapping.
 */
fun AdType.toLegacy() = when (this) {
  AdType.BUY -> "k"
  AdType.SELL -> "s"
  AdType.RENT -> "u"
  AdType.LET -> "h"
}

/**
 * Free and unspecified prices become fixed strings; any other price passes through its own value.
 */
fun Price.toLegacy() = when (this) {
  is Price.Free -> "Gratis"
  is Price.NotSpecified -> "-"
  else -> value
}

fun ExternalPlatform.toLegacy() = ExternalInfoDto(
  id = id.value,
  label = label,
  logo = iconUrl?.value,
  source = source.value,
)

/**
 * The timestamp holds milliseconds, the DTO's epoch time seconds. Truncates to Int, so a time outside
 * the Int range wraps instead of failing.
 */
fun Timestamp.toEpoch(): Int = (value / 1000).toInt()
