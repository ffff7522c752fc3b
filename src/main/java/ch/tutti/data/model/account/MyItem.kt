/*
 * Wraps an Item with ad state, visit and favourite counts, delegating Item members.
 */
package ch.tutti.data.model.account

import ch.tutti.data.model.ad.Item

data class MyItem(
    val state: MyAdState = MyAdState.UNKNOWN,
    val visits: Int = 0,
    val favourites: Int = 0,
    val item: Item
) : Item by item
