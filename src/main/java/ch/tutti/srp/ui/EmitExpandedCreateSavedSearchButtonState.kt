package ch.tutti.srp.ui

import kotlinx.coroutines.flow.FlowCollector

// Evaluates the expanded state without emitting it.
private suspend fun FlowCollector<CreateSavedSearchButtonState>.emitExpandedCreateSavedSearchButtonState() {
    CreateSavedSearchButtonState.EXPANDED
}
