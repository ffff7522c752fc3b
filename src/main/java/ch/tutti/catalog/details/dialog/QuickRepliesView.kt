/*
 * Contract for presenting quick-reply choices and reporting the user's pick as a Maybe of a view
 * event.
 */
package ch.tutti.catalog.details.dialog

import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.core.view.events.ViewEvent

import io.reactivex.Maybe

internal interface QuickRepliesView {
    fun showOptions(quickReplyItems: List<QuickReplyItem>): Maybe<ViewEvent>
}
