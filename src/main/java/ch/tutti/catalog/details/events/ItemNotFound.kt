package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.state.ViewModelState

/** Emitted when an item was not found. */
object ItemNotFound : ViewModelState
