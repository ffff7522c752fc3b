/*
 * Holds a MyItem together with the display values MyAdsMapper works out, and delegates every Item
 * member to that wrapped item.
 */
package ch.tutti.catalog.myads.model

import androidx.annotation.IntegerRes
import ch.tutti.data.model.account.MyItem
import ch.tutti.data.model.ad.Item

data class MyAdsListItem(
    val item: MyItem,
    val views: String,
    val showItemStatistics: Boolean,
    val isEnabled: Boolean,
    val actionButton: String,
    val showActionButton: Boolean,
    val statusLabel: String,
    @IntegerRes val statusIcon: Int,
    val showStatusLabel: Boolean
) : CatalogListItem, Item by item
