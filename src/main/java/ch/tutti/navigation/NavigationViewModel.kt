package ch.tutti.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import ch.tutti.ui.viewmodel.effect.LiveEffect

/**
 * Shared by a top-level activity and its fragments: a fragment asks for login here and the
 * activity opens it.
 */
class NavigationViewModel : ViewModel() {

    private val _loginRequests = LiveEffect<Unit>()
    val loginRequests: LiveData<Unit> get() = _loginRequests

    fun requestLogin() {
        _loginRequests.value = Unit
    }
}
