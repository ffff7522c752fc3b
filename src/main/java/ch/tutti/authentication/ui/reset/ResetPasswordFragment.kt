/*
 * Hosts the reset-password screen as a Compose view and connects it to the view model in both
 * directions. User input flows from the composable to `viewModel::onNewEvent`, and the screen
 * redraws from the collected view state. One-off effects arrive through `handleEffect`. Each
 * effect either goes back, opens the shared email-sent screen or shows an error bar. Back presses
 * are also routed to `navigateUp` while the view exists.
 */
package ch.tutti.authentication.ui.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.authentication.AuthGraphDirections
import ch.tutti.authentication.R
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ResetPasswordFragment :
    BaseFragment2<ResetPasswordScreenState, ResetPasswordEvent, ResetPasswordEffect>() {

    override val viewModel: ResetPasswordViewModel by viewModel()

    /**
     * Koin's `inject` resolves lazily, so the bar is created on first use with the activity's nav
     * host view as its parameter. `requireActivity` throws if that first use happens while the
     * fragment is detached.
     */
    private val stateBar: StateBar by inject {
        parametersOf(requireActivity().findViewById<View>(R.id.nav_host_fragment))
    }

    override fun handleEffect(effect: ResetPasswordEffect) {
        when (effect) {
            ResetPasswordEffect.GoBack -> findNavController().navigateUp()
            is ResetPasswordEffect.ShowResetPasswordSuccessful -> {
                // Success reuses the graph-wide email-sent destination, filled with the
                // reset-specific title and description strings.
                findNavController().navigate(
                    AuthGraphDirections.actionGlobalEmailSentFragment(
                        title = getString(R.string.password_reset_confirmation_title),
                        description = getString(R.string.password_reset_confirmation_description)
                    )
                )
            }

            is ResetPasswordEffect.ShowStateBarErrorMessage -> {
                // A null message falls back to the generic retry text, so the bar always has a
                // label.
                val label = effect.message ?: getString(R.string.error_retry)
                // The lambda given to `showError` calls `hideError`, so invoking it dismisses the
                // bar.
                stateBar.showError(label) { stateBar.hideError() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val screenState = viewModel.collectViewState()
                    ResetPasswordScreen(
                        screenState.value,
                        viewModel::onNewEvent
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the callback to `viewLifecycleOwner` removes it when the view is destroyed, so a
        // recreated view registers exactly one callback.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }
}
