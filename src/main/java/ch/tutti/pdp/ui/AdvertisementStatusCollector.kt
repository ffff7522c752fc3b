package ch.tutti.pdp.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Each emitted flag (ads hidden) overwrites areAdsEnabled in the current state.
 */
private class AdvertisementStatusCollector(private val viewModel: DetailsViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.onNewState(viewModel.currentState.copy(areAdsEnabled = !value))
    }
}
