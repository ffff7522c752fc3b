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
 * Builds a listing item from the legacy DTO; labels and distance are not carried by the DTO and
 * stay null.
 */
fun ItemDto.toListingItem(): CatalogItem.ListingItem {
  return CatalogItem.ListingItem(
    id = ItemId(id),
    subject = subject,
    priceValue = price,
    imageNames = imageNames?.map { ImageUrl(it) } ?: emptyList(),
    isMember = highlight,
    labels = null,
    thumbnail = thumbName?.let { ImageUrl(it) },
    time = Date(epochTime.toLong()),
    address = locationInfoDto.address?.let { Address(it) },
    distance = null,
    itemSource = itemSource,
    legacyFields = LegacyItemFields(
      categoryInfo = categoryInfoDto?.let {
        // Category info is dropped entirely when the DTO has none rather than built with empty
        // fields.
        CategoryInfo(
          id = it.id,
          name = it.name,
          parentId = it.parentId,
          parentName = it.parentName
        )
      },
      adType = type,
      language = language,
      isCompanyAd = companyAd,
      parameters = parameters?.map { param ->
        ListingParameter(
          id = param.id,
          label = param.label,
          value = param.value
        )
      },
      images = imageNames,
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
      timestamp = epochTime,
      itemSource = itemSource
    )
  )
}
