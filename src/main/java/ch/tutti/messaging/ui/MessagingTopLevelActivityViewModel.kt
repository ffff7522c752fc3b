package ch.tutti.messaging.ui

import androidx.lifecycle.ViewModel
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class MessagingTopLevelActivityViewModel(
    getCurrentSessionState: GetCurrentSessionState,
) : ViewModel() {
    val isGuest: Flow<Boolean> = getCurrentSessionState()
        .map { it !is Session.AuthenticatedSession }
        .distinctUntilChanged()
}
