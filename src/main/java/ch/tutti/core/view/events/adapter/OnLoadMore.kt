package ch.tutti.core.view.events.adapter

/**
 * Event emitted by an adapter when it detects to load more items on scroll
 */
object OnLoadMore : AdapterOutputEvent
