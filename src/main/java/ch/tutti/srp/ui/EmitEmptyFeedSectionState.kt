package ch.tutti.srp.ui

import kotlinx.coroutines.flow.FlowCollector

// Builds the empty state without emitting it.
private suspend fun FlowCollector<FeedSectionState>.emitEmptyFeedSectionState() {
    FeedSectionState()
}
