/*
 * Navigation commands: close the authentication flow, or show a given screen.
 */
package ch.tutti.authentication

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class AuthenticationNavigationEffect : ViewModelEffect {
    object Close : AuthenticationNavigationEffect()

    data class Show(val screen: AuthenticationScreen) : AuthenticationNavigationEffect()
}
