/*
 * Converts the API's ItemDto back into the catalog's ListingItem. Top-level fields go straight
 * into ListingItem, and the raw legacy values, such as category, type, language, parameters and
 * location, are also kept in LegacyItemFields.
 */
package ch.tutti.common

import ch.tutti.api.models.shared.ItemDto
import ch.tutti.common_domain.entities.listing.Address
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CategoryInfo
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.LegacyItemFields
import ch.tutti.common_domain.entities.listing.ListingParameter
import ch.tutti.common_domain.entities.listing.LocationInfo

import java.util.Date

/**
 * Builds a listing item from the legacy DTO; the postcode and seller info are not carried by the
 * DTO and stay null.
 */
fun ItemDto.toListingItem(): CatalogItem.ListingItem {
  // epochTime holds seconds and Date wants milliseconds; multiplying by 1000L does the math as
  // Long, so 1_700_000_000 becomes 1_700_000_000_000 without Int overflow. Missing image names
  // become an empty list here, while LegacyItemFields keeps the nullable original.
  return CatalogItem.ListingItem(
    id = ItemId(id),
    title = subject,
    formattedPrice = price,
    images = imageNames?.map { ImageUrl(it) } ?: emptyList(),
    highlighted = highlight,
    postcodeInfo = null,
    thumbnail = thumbName?.let { ImageUrl(it) },
    timestamp = Date(epochTime * 1000L),
    address = locationInfoDto.address?.let { Address(it) },
    sellerInfo = null,
    formattedSource = itemSource,
    legacyItemFields = LegacyItemFields(
      categoryInfo = categoryInfoDto?.let {
        // Category info is built only when the DTO has one; parameters stay null when absent, but
        // a LocationInfo is always built.
        CategoryInfo(
          id = it.id,
          name = it.name,
          parentId = it.parentId,
          parentName = it.parentName
        )
      },
      type = type,
      language = language,
      companyAd = companyAd,
      parameters = parameters?.map { param ->
        ListingParameter(
          id = param.id,
          label = param.label,
          value = param.value
        )
      },
      imageNames = imageNames,
      locationInfo = LocationInfo(
        address = locationInfoDto.address,
        areaId = locationInfoDto.areaId,
        area = locationInfoDto.area,
        plz = locationInfoDto.plz,
        regionId = locationInfoDto.regionId,
        regionName = locationInfoDto.regionName,
        subareaId = locationInfoDto.subareaId,
        subarea = locationInfoDto.subarea
      ),
      publicAccountId = publicAccountId,
      epochTime = epochTime,
      itemSource = itemSource
    )
  )
}
