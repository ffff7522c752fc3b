/*
 * Shows a bottom sheet of actions for one ad and turns button taps into view events. Each show
 * call first hides and unbinds all six buttons, then reveals and binds only the actions the item
 * reports, so buttons from a previously shown item never carry over. Every tap pushes its bound
 * event into one shared subject, which events exposes to subscribers.
 */
package ch.tutti.catalog.myads.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import ch.tutti.R
import ch.tutti.catalog.event.PersonalAdViewEvent
import ch.tutti.catalog.myads.extensions.getAvailableActions
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.account.MyItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class ManageAdBottomSheetDialog(activity: Activity) : ManageAdView {

    /**
     * A PublishSubject only reaches subscribers present at the moment of a tap, so taps made while
     * nothing is subscribed are dropped.
     */
    private val viewEvents = PublishSubject.create<ViewEvent>()

    private val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
    private val view = View.inflate(activity, R.layout.dialog_manage_ad, null)

    private val sellFasterButton = view.findViewById<Button>(R.id.sellFasterButton)
    private val editButton = view.findViewById<Button>(R.id.editButton)
    private val pauseButton = view.findViewById<Button>(R.id.pauseButton)
    private val resumeButton = view.findViewById<Button>(R.id.resumeButton)
    private val renewButton = view.findViewById<Button>(R.id.renewButton)
    private val deleteButton = view.findViewById<Button>(R.id.removeButton)

    /**
     * Used only to reset every button in setupActions; order here has no effect.
     */
    private val actionViews = listOf(sellFasterButton, editButton, pauseButton, resumeButton, renewButton, deleteButton)

    init {
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    // Any selected action closes the dialog before it is passed on.
    override val events: Observable<ViewEvent>
        get() = viewEvents.doOnNext { dismissView() }.share()

    override fun show(item: MyItem) {
        setupActions(item)
        // Calling show while the sheet is already visible just rebinds the buttons for the new
        // item without showing it a second time.
        if (dialog.isShowing.not()) dialog.show()
    }

    fun dismissView() {
        dialog.dismiss()
    }

    private fun setupActions(item: MyItem) {
        // The same buttons are reused across items, so without this reset an ad that earlier
        // offered Pause and now offers Resume would show both.
        actionViews.forEach { clearAction(it) }

        // Actions the item does not report stay hidden; note that EnableAd binds to the resume
        // button and DisableAd to the pause button.
        item.getAvailableActions().forEach { action ->
            when (action) {
                is PersonalAdViewEvent.SellFaster -> setupAction(sellFasterButton, action)
                is PersonalAdViewEvent.EditAd -> setupAction(editButton, action)
                is PersonalAdViewEvent.EnableAd -> setupAction(resumeButton, action)
                is PersonalAdViewEvent.DisableAd -> setupAction(pauseButton, action)
                is PersonalAdViewEvent.RenewAd -> setupAction(renewButton, action)
                is PersonalAdViewEvent.DeleteAd -> setupAction(deleteButton, action)
            }
        }
    }

    private fun clearAction(button: Button) {
        button.visibility = View.GONE
        button.setOnClickListener(null)
    }

    private fun setupAction(button: Button, event: PersonalAdViewEvent) {
        button.setOnClickListener { viewEvents.onNext(event) }
        button.visibility = View.VISIBLE
    }
}
