/*
 * Hosts the Compose login screen in a fragment and turns the login view model's one-off effects
 * into navigation, dialogs, error bars or events for the shared authentication view model. Screen
 * state flows from LoginViewModel into LoginScreen, and user input goes back through onNewEvent.
 * Closing, a successful login, and a back press that cannot pop the login destination all end by
 * reporting to AuthenticationViewModel.
 */
package ch.tutti.authentication.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.authentication.AuthGraphDirections
import ch.tutti.authentication.AuthenticationEvent
import ch.tutti.authentication.AuthenticationViewModel
import ch.tutti.authentication.R
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoginFragment : BaseFragment2<LoginScreenState, LoginEvent, LoginEffect>() {

    /**
     * Activity-scoped, so the cancel and completion events reach the same instance that the other
     * fragments and the activity share.
     */
    private val authenticationViewModel: AuthenticationViewModel by activityViewModel()

    override val viewModel: LoginViewModel by viewModel()

    /**
     * Resolved lazily on first use, so it needs the fragment attached to an activity, because
     * requireActivity throws otherwise.
     */
    private val stateBar: StateBar by inject { parametersOf(requireActivity().findViewById(R.id.nav_host_fragment)) }

    override fun handleEffect(effect: LoginEffect) {
        when (effect) {
            is LoginEffect.Close -> authenticationViewModel.onNewEvent(AuthenticationEvent.CancelAuthentication)

            is LoginEffect.OpenRegistration -> {
                // The email is optional, and ?.value passes null on as the navigation argument
                // when the effect carries none.
                findNavController().navigate(AuthGraphDirections.actionGlobalRegisterFragment(effect.email?.value))
            }

            is LoginEffect.OpenResetPassword -> findNavController().navigate(
                AuthGraphDirections.actionGlobalResetPasswordFragment(effect.email?.value)
            )

            is LoginEffect.ShowLoginSuccess -> {
                authenticationViewModel.onNewEvent(AuthenticationEvent.CompleteSuccessfulAuthentication)
            }

            is LoginEffect.ShowResetBreachedPasswordSuccessful -> findNavController().navigate(
                AuthGraphDirections.actionGlobalEmailSentFragment(
                    title = getString(R.string.password_reset_confirmation_title),
                    description = getString(R.string.password_reset_confirmation_description)
                )
            )

            is LoginEffect.ShowStateBarErrorMessage -> {
                // A null message falls back to the generic retry text.
                val message = effect.message ?: getString(R.string.error_retry)
                // The lambda given to StateBar hides the error bar again when StateBar invokes it.
                stateBar.showError(string = message) {
                    stateBar.hideError()
                }
            }

            is LoginEffect.ShowPasswordBreachedErrorMessage -> {
                val message = effect.message ?: getString(R.string.error_retry)
                // The dialog cannot be cancelled, so the positive button is its only exit, and
                // that button sends ConfirmResetBreachedPasswordClicked to the login view model.
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.request_password_change_action)) { _, _ ->
                        viewModel.onNewEvent(LoginEvent.ConfirmResetBreachedPasswordClicked)
                    }
                    .show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    LoginScreen(
                        screenState = viewModel.collectViewState().value,
                        onViewEvent = viewModel::onNewEvent,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed when this fragment's view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Pops the login destination inclusively; if it is not on the back stack, popBackStack
            // returns false and authentication is cancelled instead.
            if (!findNavController().popBackStack(R.id.loginFragment, true)) {
                authenticationViewModel.onNewEvent(AuthenticationEvent.CancelAuthentication)
            }
        }
    }
}
