/*
 * Emits the expanded saved-search button state to a collector.
 */
package ch.tutti.srp.ui

import kotlinx.coroutines.flow.FlowCollector

// Emits the expanded state.
private suspend fun FlowCollector<CreateSavedSearchButtonState>.emitExpandedCreateSavedSearchButtonState() {
    emit(CreateSavedSearchButtonState.EXPANDED)
}
