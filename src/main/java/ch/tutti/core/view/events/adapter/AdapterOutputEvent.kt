package ch.tutti.core.view.events.adapter

import ch.tutti.core.view.events.ViewEvent

/**
 * A marker interface for events that are emitted as output from an adapter.
 */
interface AdapterOutputEvent : ViewEvent
