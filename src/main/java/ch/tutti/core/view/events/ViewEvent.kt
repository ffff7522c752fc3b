package ch.tutti.core.view.events

/**
 * Base interface for view events, needed for type categorization
 */
interface ViewEvent
