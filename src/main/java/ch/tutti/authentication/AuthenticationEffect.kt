/*
 * One-shot outcomes the authentication view model emits: completed or cancelled.
 */
package ch.tutti.authentication

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class AuthenticationEffect : ViewModelEffect {
    object CloseAsCompleted : AuthenticationEffect()

    object CloseAsCancelled : AuthenticationEffect()
}
