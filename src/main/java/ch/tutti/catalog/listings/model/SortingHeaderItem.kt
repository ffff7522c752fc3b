/*
 * Header row model carrying the total item count shown with the sort controls.
 */
package ch.tutti.catalog.listings.model

internal data class SortingHeaderItem(
    val totalItemCount: Int,
) : CatalogListItem
