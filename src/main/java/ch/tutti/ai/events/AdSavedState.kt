/*
 * Two view-model states, both exposing InternalState through InitializedState so callers can read
 * it from either one.
 */
package ch.tutti.ai.events

import ch.tutti.core.viewmodel.state.ViewModelState

sealed class AdSavedState : ViewModelState {
    data class Initialized(override val state: InternalState) : AdSavedState(), InitializedState
    data class SurveyLoaded(override val state: InternalState) : AdSavedState(), InitializedState
}
