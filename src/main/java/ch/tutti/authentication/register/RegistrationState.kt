/*
 * Defines the states the registration view model publishes: the initial form with an optional
 * email, loading, success with a message, and an error holding an authentication exception.
 */
package ch.tutti.authentication.register

import ch.tutti.authentication.AuthenticationException
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.authentication.Email

sealed class RegistrationState : ViewModelState {
    data class InitRegistration(val email: Email? = null) : RegistrationState()

    object Loading : RegistrationState()

    data class RegistrationSuccess(val message: String) : RegistrationState()

    data class RegistrationError(val exception: AuthenticationException) : RegistrationState()
}
