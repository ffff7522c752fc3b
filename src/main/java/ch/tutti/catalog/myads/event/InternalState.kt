/*
 * Holds data shared by the initialized MyAds states; all fields default, so a no-argument instance
 * starts with no items.
 */
package ch.tutti.catalog.myads.event

import ch.tutti.catalog.myads.model.CatalogListItem
import ch.tutti.data.model.account.MyAdState
import ch.tutti.data.model.account.SortOrder

data class InternalState(
    val items: List<CatalogListItem> = emptyList(),
    private val sortOrder: SortOrder = SortOrder.NEWEST,
    private val stateFilter: MyAdState = MyAdState.UNKNOWN,
    val nextPageToken: String = ""
)
