package ch.tutti.li.savedsearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Model of the saved-searches tab: whether the user is signed in (null until the session is
 * known), which decides between the list and the login-required screen.
 */
class SavedSearchesActivityViewModel(
    getCurrentSessionState: GetCurrentSessionState,
) : ViewModel() {
    val isLoggedIn: StateFlow<Boolean?> = getCurrentSessionState()
        .map { it is Session.AuthenticatedSession }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
