package ch.tutti.catalog.myads.event

/**
 * States into which our [MyAdsViewModel] will step for which we already receive some value.
 *
 */
interface InitializedState {

    /**
     * Shared by Loading, Updated and Error, so callers can read the current values without
     * matching each state.
     */
    val state: InternalState
}
