/*
 * Builds the screen state once from the "title" and "description" saved-state entries, where a
 * missing key gives null. It turns the Close event into a FinishActivity effect.
 */
package ch.tutti.authentication.ui.emailsent

import androidx.lifecycle.SavedStateHandle
import ch.tutti.ui.viewmodel.BaseViewModel2

class EmailSentViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel2<EmailSentScreenState, EmailSentEvent, EmailSentEffect>(
    EmailSentScreenState(
        savedStateHandle.get<String>("title"),
        savedStateHandle.get<String>("description"),
    )
) {
    override suspend fun handleViewEvent(event: EmailSentEvent) {
        when (event) {
            EmailSentEvent.Close -> onNewEffect(EmailSentEffect.FinishActivity)
        }
    }
}
