/*
 * Holds the screen's optional title and description; a null value is shown as empty text.
 */
package ch.tutti.authentication.ui.emailsent

import ch.tutti.core.viewmodel.state.ViewModelState

data class EmailSentScreenState(
    val title: String?,
    val description: String?
) : ViewModelState
