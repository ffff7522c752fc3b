/*
 * Shows the actions for a given ad and publishes the chosen ones as events.
 */
package ch.tutti.catalog.myads.dialog

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.account.MyItem
import io.reactivex.Observable

interface ManageAdView {
    val events: Observable<ViewEvent>

    fun show(item: MyItem)
}
