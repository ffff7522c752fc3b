/*
 * Holds one of the user's ads with its state and its visit and favourite counts; a new item
 * defaults to the active state.
 */
package ch.tutti.li.myads.model

import ch.tutti.api.models.shared.Item

data class MyItem(
    val state: String = STATE_ACTIVE,
    val visits: Int = 0,
    val favourites: Int = 0,
    val item: Item,
    val shouldTrackPage: Boolean = false
) {
    companion object {
        const val STATE_ACTIVE = "active"
        const val STATE_INACTIVE = "inactive"
        const val STATE_HIDDEN = "hidden"
        const val STATE_EXPIRED = "expired"
    }
}
