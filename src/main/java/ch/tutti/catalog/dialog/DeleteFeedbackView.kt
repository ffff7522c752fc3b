/*
 * Presents deletion feedback for one item through show and reports the chosen reason on events as
 * DeleteFeedbackProvided with that item's id.
 */
package ch.tutti.catalog.dialog

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId

import io.reactivex.Observable

interface DeleteFeedbackView {

	val events: Observable<ViewEvent>

	fun show(item: Item)

	data class DeleteFeedbackProvided(
		val id: ItemId,
		val reason: DeletionReason
	) : ViewEvent
}
