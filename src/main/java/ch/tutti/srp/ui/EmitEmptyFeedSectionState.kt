package ch.tutti.srp.ui

import kotlinx.coroutines.flow.FlowCollector

// Emits the empty state.
private suspend fun FlowCollector<FeedSectionState>.emitEmptyFeedSectionState() {
    emit(FeedSectionState())
}
