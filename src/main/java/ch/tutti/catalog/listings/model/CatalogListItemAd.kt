/*
 * Sealed base for ad rows, storing the placement type each ad subclass supplies.
 */
package ch.tutti.catalog.listings.model

import ch.tutti.data.model.banner.DfpPlacement

internal sealed class CatalogListItemAd(
    val type: DfpPlacement.Type,
) : CatalogListItem
