/*
 * Turns authentication events into closing effects, and closes at start if the user is already
 * signed in. On creation it reads the session state once; after that, each event maps straight to
 * CloseAsCompleted or CloseAsCancelled. The state never changes.
 */
package ch.tutti.authentication

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class AuthenticationViewModel(
        private val getCurrentSessionState: GetCurrentSessionState
) : BaseViewModel2<AuthenticationScreenState, AuthenticationEvent, AuthenticationEffect>(
        initialState = AuthenticationScreenState
) {

    init {
        // Close right away if the user is already signed in
        viewModelScope.launch {
            // firstOrNull reads only the first emission, so a sign-in that happens later does not
            // trigger this; if the flow ends without emitting, the result is null and nothing is
            // sent.
            if (getCurrentSessionState().firstOrNull() is Session.AuthenticatedSession) {
                onNewEffect(AuthenticationEffect.CloseAsCompleted)
            }
        }
    }

    override suspend fun handleViewEvent(event: AuthenticationEvent) {
        when (event) {
            AuthenticationEvent.CompleteSuccessfulAuthentication -> {
                onNewEffect(AuthenticationEffect.CloseAsCompleted)
            }
            AuthenticationEvent.CancelAuthentication -> {
                onNewEffect(AuthenticationEffect.CloseAsCancelled)
            }
        }
    }
}
