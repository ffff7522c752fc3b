/*
 * The states the login screen's view model can publish: loading, success, an initial form with an
 * optional email, or an error carrying an AuthenticationException.
 */
package ch.tutti.authentication.login

import ch.tutti.authentication.AuthenticationException
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password

sealed class LoginState :
  ViewModelState {
  object Loading : LoginState()

  object LoginSuccess : LoginState()

  data class InitLogin(
    val email: Email? = null,
    private val password: Password? = null
  ) : LoginState()

  data class LoginError(val exception: AuthenticationException) : LoginState()
}
