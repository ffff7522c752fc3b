/*
 * Joins a Boolean flag and an item into a Pair, flag first.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo

private class FlagWithItemPair {
    suspend operator fun invoke(firstFlow: Boolean, items: ItemWithReplyInfo) =
        firstFlow to items
}
