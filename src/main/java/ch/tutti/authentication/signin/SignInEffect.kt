/*
 * Lists the one-off sign-in outcomes and navigation requests a view model can emit; only
 * FailAuthentication carries data, an optional message defaulting to null.
 */
package ch.tutti.authentication.signin

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SignInEffect : ViewModelEffect {
    object CompleteSuccessfulAuthentication : SignInEffect()
    object CancelAuthentication : SignInEffect()
    data class FailAuthentication(val message: String? = null) : SignInEffect()
    object Authenticate : SignInEffect()
    object ShowRegistration : SignInEffect()
    object ShowLoginWall : SignInEffect()
    object ShowForgotPassword : SignInEffect()
}
