/*
 * Maps the current session to the top-level ad insertion screen state. The state starts as
 * Unknown. Each session emitted by the collected flow then replaces it with LoggedIn for an
 * authenticated session or LoginRequired for a guest. Collection runs in viewModelScope, so it
 * ends when the view model is cleared.
 */
package ch.tutti.ad_insertion

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.launch

internal class AdInsertionTopLevelActivityViewModel(
    private val getCurrentSessionState: GetCurrentSessionState,
) : BaseViewModel2<AdInsertionTopLevelScreenState, AdInsertionTopLevelActivityEvent, AdInsertionTopLevelActivityEffect>(
    initialState = AdInsertionTopLevelScreenState.Unknown
) {

    init {
        viewModelScope.launch {
            getCurrentSessionState().collect { session ->
                when (session) {
                    is Session.AuthenticatedSession -> onNewState(AdInsertionTopLevelScreenState.LoggedIn)
                    Session.GuestSession -> onNewState(AdInsertionTopLevelScreenState.LoginRequired)
                }
            }
        }
    }

    /**
     * No event changes anything, so the screen state comes only from the session collection
     * started in init.
     */
    override suspend fun handleViewEvent(event: AdInsertionTopLevelActivityEvent) {
    }
}
