/*
 * Shows a bottom sheet that asks why an item is being deleted and reports the answer as a
 * DeleteFeedbackProvided event. Each of the three reason rows makes its own tracker call, emits
 * that reason with the item's id, then dismisses the sheet. Dismissal by any route completes the
 * event stream, so nothing more is emitted after it.
 */
package ch.tutti.li.myads.view.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import ch.tutti.R
import ch.tutti.api.models.shared.Item
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.ItemId
import ch.tutti.li.myads.Contract
import ch.tutti.network.Tracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class DeleteFeedbackDialog(
  context: Context,
  private val tracker: Tracker
): Contract.DeleteFeedbackView {

  private val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
  private val view = View.inflate(context, R.layout.dialog_delete_feedback, null)
  private val soldOnTutti = view.findViewById<TextView>(R.id.soldOnTutti)
  private val soldOnOther = view.findViewById<TextView>(R.id.soldOther)
  private val otherReason = view.findViewById<TextView>(R.id.otherReason)

  /**
   * A completed PublishSubject ignores later onNext calls, so this instance delivers reasons only
   * until its first dismissal.
   */
  private val dialogEvents = PublishSubject.create<ViewEvent>()

  /**
   * hide() exposes the stream without letting subscribers cast it back and push events.
   */
  override val events: Observable<ViewEvent> = dialogEvents.hide()

  init {
    dialog.setContentView(view)
    // Back press or an outside touch dismisses without a reason, so subscribers see completion
    // with no event.
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)
  }

  override fun showDialog(item: Item): Observable<ViewEvent> {
    setupFeedbackItems(item)
    // Set on each show, which replaces any earlier listener.
    dialog.setOnDismissListener { dialogEvents.onComplete() }
    dialog.show()

    // Returns the same shared stream as events, not a new one per call.
    return events
  }

  private fun setupFeedbackItems(item: Item) {
    // The listeners capture this item. Calling setup again rebinds them to the new item.
    soldOnTutti.setOnClickListener {
      tracker.trackDeleteItemSoldOnTutti(item)
      requestRemovalFeedback(item, DeletionReason.SOLD_ON_TUTTI)
    }

    soldOnOther.setOnClickListener {
      tracker.trackDeleteItemSoldOnOther(item)
      requestRemovalFeedback(item, DeletionReason.SOLD_ELSEWHERE)
    }

    otherReason.setOnClickListener {
      tracker.trackDeleteItemOther(item)
      requestRemovalFeedback(item, DeletionReason.OTHER)
    }
  }

  private fun requestRemovalFeedback(item: Item, reason: DeletionReason) {
    dialogEvents.onNext(
      Contract.DeleteFeedbackView.DeleteFeedbackProvided(
        id = ItemId(item.id),
        reason = reason
      )
    )

    // Emitting before dismissing matters, because dismissal completes the subject and a later
    // reason would be dropped.
    dialog.dismiss()
  }
}
