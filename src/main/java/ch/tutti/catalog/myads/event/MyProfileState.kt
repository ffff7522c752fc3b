/*
 * Models profile loading as sealed states: Uninitialized and Loading carry nothing, Updated holds
 * a ProfileInfo, Error a private, nullable throwable.
 */
package ch.tutti.catalog.myads.event

import ch.tutti.catalog.myads.model.ProfileInfo
import ch.tutti.core.viewmodel.state.ViewModelState

sealed class MyProfileState : ViewModelState {

    object Uninitialized : MyProfileState()

    object Loading : MyProfileState()

    data class Updated(
        val profileInfo: ProfileInfo
    ) : MyProfileState()

    data class Error(
        private val throwable: Throwable?
    ) : MyProfileState()
}
