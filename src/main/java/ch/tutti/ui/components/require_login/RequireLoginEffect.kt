/*
 * The one-off effect the view model raises to request the login screen.
 */
package ch.tutti.ui.components.require_login

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class RequireLoginEffect : ViewModelEffect {
    object OpenLoginScreen : RequireLoginEffect()
}
