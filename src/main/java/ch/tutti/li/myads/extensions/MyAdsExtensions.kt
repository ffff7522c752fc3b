/*
 * Helpers for lists of MyItem and for item states. They replace an item by its ad id, pick the
 * options menu and quick action for a state, and build copies marked active or hidden.
 */
package ch.tutti.li.myads.extensions

import ch.tutti.R
import ch.tutti.li.myads.model.MyItem
import ch.tutti.li.myads.model.MyItem.Companion.STATE_ACTIVE
import ch.tutti.li.myads.model.MyItem.Companion.STATE_EXPIRED
import ch.tutti.li.myads.model.MyItem.Companion.STATE_HIDDEN
import ch.tutti.li.myads.model.MyItem.Companion.STATE_INACTIVE

fun MutableList<MyItem>.updateItemById(itemId: String, newItem: MyItem): Int {
    val itemIndex = indexOfFirst { it.item.id == itemId }
    // Only the first match is replaced; a missing id leaves the list unchanged and returns -1.
    if (itemIndex >= 0) {
        set(itemIndex, newItem)
    }
    return itemIndex
}

fun MyItem.getOptionsMenu(): Int {
    return when (state) {
        STATE_INACTIVE -> R.menu.ad_options_inactive
        STATE_HIDDEN -> R.menu.ad_options_hidden
        STATE_EXPIRED -> R.menu.ad_options_expired
        else -> R.menu.ad_options_active
    }
}

fun MyItem.getSpecialAction(): Int {
    // Inactive items fall to the else branch and get the hide action, as active ones do.
    return when (state) {
        STATE_HIDDEN -> R.id.actionActive
        STATE_EXPIRED -> R.id.actionProlong
        else -> R.id.actionHide
    }
}

fun MyItem.activate(): MyItem {
    return copy(state = STATE_ACTIVE)
}

fun MyItem.deactivate(): MyItem {
    return copy(state = STATE_HIDDEN)
}
