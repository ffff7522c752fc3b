/*
 * A single object with no fields, so there is no screen state to update.
 */
package ch.tutti.authentication

import ch.tutti.core.viewmodel.state.ViewModelState

object AuthenticationScreenState : ViewModelState
