/*
 * Offers a bottom sheet with three deletion reasons. A click on a reason is logged with the
 * tracker, emitted as a DeleteFeedbackProvided event with the item id and reason, and then closes
 * the sheet. The show method rebinds every click listener to the item it receives before it opens
 * the sheet.
 */
package ch.tutti.catalog.dialog

import android.content.Context
import android.view.View

import ch.tutti.R
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.Item

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class DeleteFeedbackBottomSheetDialog(context: Context, private val tracker: CatalogTracker) : DeleteFeedbackView {

    private val viewEvents = PublishSubject.create<ViewEvent>()

    private val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)

    private val view = View.inflate(context, R.layout.dialog_delete_feedback, null)

    private val soldOnTutti = view.findViewById<View>(R.id.soldOnTutti)
    private val soldOnOther = view.findViewById<View>(R.id.soldOther)
    private val otherReason = view.findViewById<View>(R.id.otherReason)

    /**
     * Each read builds a new chain over the same subject, so every emission also dismisses the
     * dialog once per subscriber. Clicks made before anyone subscribes are not delivered, because
     * a PublishSubject does not replay.
     */
    override val events: Observable<ViewEvent>
        get() = viewEvents
            .doOnNext {
                dismissView()
            }
            .share()

    /**
     * Back presses and touches outside the sheet close it without emitting any event.
     */
    init {
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun show(item: Item) {
        setupFeedbackItems(item)

        // Listeners are rebound even when the sheet is already visible, so a click reports the
        // item passed most recently.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissView() {
        dialog.dismiss()
    }

    private fun setupFeedbackItems(item: Item) {
        soldOnTutti.setOnClickListener {
            tracker.trackDeleteItemSoldOnTutti(item)
            requestRemovalFeedback(item = item, reason = DeletionReason.SOLD_ON_TUTTI)
        }
        soldOnOther.setOnClickListener {
            tracker.trackDeleteItemSoldOnOther(item)
            requestRemovalFeedback(item = item, reason = DeletionReason.SOLD_ELSEWHERE)
        }

        otherReason.setOnClickListener {
            tracker.trackDeleteItemOther(item)
            requestRemovalFeedback(item = item, reason = DeletionReason.OTHER)
        }
    }

    /**
     * Dismissing here closes the sheet even when nothing subscribes to events.
     */
    private fun requestRemovalFeedback(item: Item, reason: DeletionReason) {
        viewEvents.onNext(DeleteFeedbackView.DeleteFeedbackProvided(id = item.id, reason = reason))
        dialog.dismiss()
    }
}
