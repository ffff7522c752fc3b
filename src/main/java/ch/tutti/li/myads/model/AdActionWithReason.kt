/*
 * Pairs an ad action with a deletion reason; the item defaults to the action's wrapped ad.
 */
package ch.tutti.li.myads.model

import ch.tutti.api.models.shared.Item
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.li.myads.Contract.AdapterEvents.AdAction

data class AdActionWithReason(
    val action: AdAction,
    val reason: DeletionReason,
    val item: Item = action.myItem.item,
)
