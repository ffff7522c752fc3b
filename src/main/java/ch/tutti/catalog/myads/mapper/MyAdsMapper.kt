/*
 * Turns account ads into list rows by working out every state-dependent display value once, so
 * each row holds finished strings, flags and an icon id. Each helper switches on the same
 * MyAdState. The visibility flags pair with the label helpers, so the states that get an empty
 * label are also flagged hidden.
 */
package ch.tutti.catalog.myads.mapper

import ch.tutti.R
import ch.tutti.catalog.myads.model.MyAdsListItem
import ch.tutti.catalog.myads.resources.MyAdsResources
import ch.tutti.data.model.account.MyAdState
import ch.tutti.data.model.account.MyItem

internal class MyAdsMapper(private val resources: MyAdsResources) {
    operator fun invoke(items: List<MyItem>): List<MyAdsListItem> {
        // Keeps input order, one row per item; an empty list gives an empty list.
        return items.map { invoke(it) }
    }

    operator fun invoke(item: MyItem): MyAdsListItem {
        return item.toListItem()
    }

    private fun MyItem.toListItem() = MyAdsListItem(
        item = this,
        views = visits.toString(),
        showItemStatistics = getShowItemStatistics(this),
        isEnabled = this.state == MyAdState.ACTIVE,
        actionButton = getActionLabel(this),
        showActionButton = getShowActionLabel(this),
        statusLabel = getStatusLabel(this),
        statusIcon = getStatusIcon(this),
        showStatusLabel = getShowStatusLabel(this)
    )

    /**
     * Matches isEnabled: only ACTIVE ads show their statistics.
     */
    private fun getShowItemStatistics(item: MyItem) = item.state == MyAdState.ACTIVE

    private fun getActionLabel(item: MyItem) = when (item.state) {
        MyAdState.ACTIVE -> resources.actionManage
        MyAdState.HIDDEN -> resources.actionResume
        MyAdState.EXPIRED -> resources.actionRenew
        else -> ""
    }

    /**
     * False exactly for INACTIVE and UNKNOWN, the states where getActionLabel returns an empty
     * string.
     */
    private fun getShowActionLabel(item: MyItem) =
        item.state != MyAdState.INACTIVE && item.state != MyAdState.UNKNOWN

    /**
     * This `when` has no else branch, so a new MyAdState value will not compile here until it gets
     * a label.
     */
    private fun getStatusLabel(item: MyItem) = when (item.state) {
        MyAdState.ACTIVE -> resources.filterActive
        MyAdState.HIDDEN -> resources.filterPaused
        MyAdState.EXPIRED -> resources.filterExpired
        MyAdState.INACTIVE -> resources.filterPending
        MyAdState.UNKNOWN -> ""
    }

    /**
     * UNKNOWN gets 0 rather than a drawable, and getShowStatusLabel hides that state.
     */
    private fun getStatusIcon(item: MyItem) = when (item.state) {
        MyAdState.ACTIVE -> R.drawable.my_ads_state_active
        MyAdState.HIDDEN -> R.drawable.my_ads_state_paused
        MyAdState.EXPIRED -> R.drawable.my_ads_state_expired
        MyAdState.INACTIVE -> R.drawable.my_ads_state_waiting
        MyAdState.UNKNOWN -> 0
    }

    /**
     * Active ads show no status label; UNKNOWN is hidden because its label is empty.
     */
    private fun getShowStatusLabel(item: MyItem) = item.state != MyAdState.ACTIVE && item.state != MyAdState.UNKNOWN
}
