package ch.tutti.core.view.events

import androidx.annotation.IdRes

/**
 * Base [ViewEvent] to be thrown when a view is refreshed.
 */
open class RefreshEvent(
    @IdRes val viewId: Int
) : ViewEvent
