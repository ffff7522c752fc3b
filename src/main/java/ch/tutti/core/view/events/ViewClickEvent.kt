package ch.tutti.core.view.events

import androidx.annotation.IdRes

/**
 * View event implementation for single view click
 */
open class ViewClickEvent(@IdRes val viewId: Int) : ViewEvent
