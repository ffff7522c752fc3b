/*
 * Defines the one-shot effects the email-sent view model sends to its fragment.
 */
package ch.tutti.authentication.ui.emailsent

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class EmailSentEffect : ViewModelEffect {
    /**
     * Finishes the hosting activity.
     */
    object FinishActivity : EmailSentEffect()
}
