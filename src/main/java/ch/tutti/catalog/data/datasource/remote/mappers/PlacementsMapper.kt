/*
 * Turns the placement part of a search result into a Placements object holding ad items and
 * targeting key-values. Banner positions and AFS ad units are each mapped to PlacementItem
 * subtypes and concatenated, banners first, while key-value pairs become a map of non-null value
 * lists.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

import ch.tutti.catalog.fragment.ListingsSearchResultFields
import ch.tutti.catalog.fragment.PlacementFields
import ch.tutti.common_domain.entities.PlacementItem
import ch.tutti.common_domain.entities.Placements

fun ListingsSearchResultFields.Placements.toPlacements(): Placements {
    val positions =
        placementFields.positions
            ?.mapNotNull { position ->
                position?.toPlacementItem()
            }.orEmpty()
    val afsBannerItems =
        placementFields.afs
            .toPlacementItems()

    // Null pairs are skipped, a null value list becomes empty, and a repeated key keeps its last
    // value list.
    val keyValueParameters =
        placementFields.keyValues
            ?.filterNotNull()
            ?.associate { keyValue ->
                keyValue.key to keyValue.value.orEmpty().filterNotNull()
            }.orEmpty()

    return Placements(
        customTargeting = keyValueParameters,
        items = positions + afsBannerItems,
    )
}

private fun PlacementFields.Position.toPlacementItem(): PlacementItem =
    PlacementItem.BannerItem(
        adUnitId = placementPositionFields.adUnitID,
        positionType = placementPositionFields.positionType.orEmpty(),
    )

/**
 * Each ad unit entry gives an item, since the lambda never returns null; a null unit gets an empty
 * adUnitId, and all items share the channel and style IDs.
 */
private fun PlacementFields.Afs.toPlacementItems(): List<PlacementItem> =
    afsInfo.adUnits
        ?.mapNotNull { adUnit ->
            PlacementItem.AfsBannerItem(
                adUnitId = adUnit?.afsFields?.adUnitID.orEmpty(),
                customChannelId = afsInfo.customChannelID.orEmpty(),
                styleId = afsInfo.styleID.orEmpty(),
            )
        }.orEmpty()
