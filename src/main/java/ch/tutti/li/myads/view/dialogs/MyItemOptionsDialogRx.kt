/*
 * Adds a reactive variant of the confirmation dialog, with a shared stream of confirmed actions.
 */
package ch.tutti.li.myads.view.dialogs

import ch.tutti.core.view.events.ViewEvent

import io.reactivex.Observable

interface MyItemOptionsDialogRx : MyItemOptionsDialog {
    /**
     * Reports the result through the returned Observable instead of a callback.
     */
    fun showConfirmAction(adAction: MyItemOptionsDialog.Action): Observable<ActionConfirmed>
    val events: Observable<ActionConfirmed>

    data class ActionConfirmed(
        val action: MyItemOptionsDialog.Action,
    ) : ViewEvent
}
