/*
 * Hosts the registration screen as a Compose view inside a fragment and turns the one-off effects
 * of its view model into UI actions. User input from the composable goes to RegistrationViewModel
 * as events. The view model answers with screen state, which redraws the screen, and with effects
 * that handleEffect maps to state bar errors, a dialog, navigation, a browser launch or cancelling
 * the authentication flow. The activity-scoped AuthenticationViewModel only receives cancel events
 * from here.
 */
package ch.tutti.authentication.ui.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.authentication.AuthGraphDirections
import ch.tutti.authentication.AuthenticationEvent
import ch.tutti.authentication.AuthenticationViewModel
import ch.tutti.authentication.R
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.core.utils.IntentUtils
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RegisterFragment : BaseFragment2<RegistrationScreenState, RegistrationEvent, RegistrationEffect>() {
    /**
     * Scoped to the host activity, so a cancel sent here reaches the same instance that the other
     * screens of the flow share.
     */
    private val authenticationViewModel by activityViewModel<AuthenticationViewModel>()
    override val viewModel by viewModel<RegistrationViewModel>()
    /**
     * Resolved lazily with the activity's nav host view as its parameter; requireActivity runs on
     * first access, so this must not be touched before the fragment is attached.
     */
    private val stateBar: StateBar by inject { parametersOf(requireActivity().findViewById(R.id.nav_host_fragment)) }
    /**
     * Registered as a property initializer, so it exists before the fragment starts; its result
     * callback is empty, so returning from the browser changes nothing.
     */
    private val linksActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Each error effect without a message falls back to the generic retry text; only the
     * rules-fetch error offers a retry that asks for the requirements again, while the others just
     * hide the bar.
     */
    override fun handleEffect(effect: RegistrationEffect) {
        when (effect) {
            RegistrationEffect.Close ->
                authenticationViewModel.onNewEvent(AuthenticationEvent.CancelAuthentication)

            is RegistrationEffect.ShowErrorFetchingRules -> stateBar.showError(
                string = effect.message ?: getString(R.string.error_retry),
                action = { viewModel.onNewEvent(RegistrationEvent.RetryRequirementsFetch) },
                actionResId = R.string.error_retry
            )

            is RegistrationEffect.ShowErrorValidatingPassword -> stateBar.showError(
                string = effect.message ?: getString(R.string.error_retry),
                action = { stateBar.hideError() }
            )

            is RegistrationEffect.ShowRegistrationSuccess ->
                findNavController().navigate(
                    AuthGraphDirections.actionGlobalEmailSentFragment(
                        getString(R.string.registration_confirmation_title),
                        getString(R.string.registration_confirmation_description)
                    )
                )

            is RegistrationEffect.ShowStateBarErrorMessage -> stateBar.showError(
                string = effect.message ?: getString(R.string.error_retry),
                action = { stateBar.hideError() },
            )

            is RegistrationEffect.ShowPasswordBreachedErrorMessage -> {
                // Not cancelable, so the user has to tap OK to dismiss it.
                AlertDialog.Builder(
                    requireContext(),
                    R.style.AlertDialogTheme
                )
                    .setCancelable(false)
                    .setTitle(getString(R.string.sign_up_failure_title))
                    .setMessage(effect.message ?: getString(R.string.error_retry))
                    .setPositiveButton(getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
            }

            RegistrationEffect.OpenPasswordTips -> {
                // The article id is passed as a format argument into the articles URL resource,
                // and the link that results is opened through the launcher.
                val zendeskUrl = getString(
                    R.string.platform_zendesk_articles_url,
                    "12745186338706"
                )
                linksActivityLauncher.launch(
                    IntentUtils.buildIntentToStartBrowsingTuttiUrl(
                        requireContext(),
                        zendeskUrl
                    )
                )
            }

            is RegistrationEffect.OpenLogin -> findNavController().navigate(
                AuthGraphDirections.actionGlobalLoginFragment(
                    effect.email?.value
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent in onCreate rather than onCreateView, so it fires once per fragment instance and
        // not again when the view is recreated from the back stack.
        viewModel.onNewEvent(RegistrationEvent.ScreenOpened)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // Each new state collected from the view model recomposes RegistrationScreen, and its
            // events go straight back to the view model.
            setContent {
                AppTheme {
                    RegistrationScreen(
                        screenState = viewModel.collectViewState().value,
                        onViewEvent = viewModel::onNewEvent
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Leave the registration screen; if there is nothing to pop back to, cancel the whole authentication flow
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The inclusive pop also removes this fragment; it returns false when no
            // registerFragment entry is on the back stack. The callback is bound to
            // viewLifecycleOwner, so it is removed together with the view.
            if (!findNavController().popBackStack(R.id.registerFragment, true)) {
                authenticationViewModel.onNewEvent(AuthenticationEvent.CancelAuthentication)
            }
        }
    }
}
