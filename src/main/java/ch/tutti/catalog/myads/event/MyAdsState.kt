package ch.tutti.catalog.myads.event

import ch.tutti.core.viewmodel.state.ViewModelState

/**
 * The ViewModel states for [MyAdsFragment].
 *
 */
sealed class MyAdsState : ViewModelState {
    /**
     * Initial state of the [MyAdsViewModel] before any data was loaded.
     */
    object Uninitialized : MyAdsState()

    /**
     * Loading state of the [MyAdsViewModel].
     *
     * @param state the current internal state holding our values.
     */
    data class Loading(
        override val state: InternalState
    ) : MyAdsState(), InitializedState

    /**
     * Updated state of the [MyAdsViewModel] after a successful load.
     *
     * @param state the current internal state holding the loaded values.
     */
    data class Updated(
        override val state: InternalState,
        val canLoadMore: Boolean = state.nextPageToken.isNotEmpty()
    ) : MyAdsState(), InitializedState

    /**
     * Error state of the [MyAdsViewModel] after a failed load.
     *
     * @param state the current internal state holding the values from before the error occurred.
     */
    data class Error(
        override val state: InternalState,
        private val throwable: Throwable?,
    ) : MyAdsState(), InitializedState
}
