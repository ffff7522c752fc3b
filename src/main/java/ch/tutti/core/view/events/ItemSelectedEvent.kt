package ch.tutti.core.view.events

/**
 * View event thrown when an item is selected.
 */
data class ItemSelectedEvent<T>(
    val item: T
) : ViewEvent
