/*
 * Runs the app's start screen with no visible layout. On each resume it sends ScreenOpened to its
 * view model, then acts on the effects the view model emits: it navigates through the injected
 * SplashNavigator, shows update or error dialogs, or finishes the hosting activity. Dialog choices
 * and the login result go back to the view model as events, and changes to the error flag are
 * forwarded to the activity-scoped view model. The companion builds instances with the launch type
 * and optional data URI stored in the arguments.
 */
package ch.tutti.splash.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import ch.tutti.api.models.shared.StatusDto
import ch.tutti.splash.R
import ch.tutti.splash.domain.entity.SplashLaunchType
import ch.tutti.splash.ui.dialog.AppUpdateRequiredDialogFragment
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment responsible for managing the start of the app.
 */
class SplashFragment :
    BaseFragment2<SplashScreenState, SplashEvent, SplashEffect>() {

    /**
     * Fragment-scoped view model that receives every SplashEvent sent from this screen and emits
     * the effects handled below.
     */
    override val viewModel: SplashViewModel by viewModel()

    /**
     * Shared with the hosting activity, and used here only to report when the error flag is set or
     * cleared.
     */
    private val activityViewModel: SplashActivityViewModel by activityViewModel()
    private val navigator: SplashNavigator by inject()

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. An OK result reports BackFromLoggedIn, a cancel closes the activity,
     * and any other result code is ignored.
     */
    private val authActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> viewModel.onNewEvent(SplashEvent.BackFromLoggedIn)
                Activity.RESULT_CANCELED -> requireActivity().finish()
            }
        }

    // Return an empty view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = View(requireContext())

    /**
     * This runs on every resume, including the return from the login activity, so ScreenOpened can
     * be sent more than once per fragment.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onNewEvent(SplashEvent.ScreenOpened)
    }

    override fun handleEffect(effect: SplashEffect) {
        return when (effect) {
            is SplashEffect.NavigateToNextScreen -> handleNavigateToNextScreen(effect.deeplinkUrl)
            is SplashEffect.NavigateToForceUpdateScreen -> handleShowForceUpdateRequired(effect.config)
            SplashEffect.NavigateToHome -> handleNavigateToHome()
            is SplashEffect.NavigateToMaintenanceMode -> handleNavigateToMaintenanceMode(effect.url)
            SplashEffect.ShowLoginRequired -> handleShowLoginRequired()
            SplashEffect.ShowAppIsInactive -> handleShowAppIsInactive()
            SplashEffect.ShowAppIsDeprecated -> handleShowAppIsDeprecated()
            SplashEffect.ShowNoInternetError -> handleShowError(R.string.no_internet_connection)
            SplashEffect.ShowGenericError -> handleShowError(R.string.error_dialog_message)
            is SplashEffect.ErrorValueChanged -> handleErrorValueChange(effect.hasError)
        }
    }

    /**
     * Shares its flow with the inactive case and differs only in the status passed; dismissing the
     * dialog through its callback reports AppUpdateCanceled.
     */
    private fun handleShowAppIsDeprecated() {
        AppUpdateRequiredDialogFragment
            .create(StatusDto.StatusEnum.DEPRECATED, null)
            .showDialog(childFragmentManager) {
                viewModel.onNewEvent(SplashEvent.AppUpdateCanceled)
            }
    }

    private fun handleShowAppIsInactive() {
        AppUpdateRequiredDialogFragment
            .create(StatusDto.StatusEnum.INACTIVE, null)
            .showDialog(childFragmentManager) {
                viewModel.onNewEvent(SplashEvent.AppUpdateCanceled)
            }
    }

    /**
     * The destination is started first, then the splash activity is finished;
     * overridePendingTransition(0, 0) after finish suppresses the closing animation.
     */
    private fun handleShowForceUpdateRequired(config: ForceUpdateConfigUiModel) {
        requireActivity().run {
            navigator.openAppForceUpdate(this, config)
            // Finish the activity without animations
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Unlike the other navigation handlers, this one does not finish the splash activity.
     */
    private fun handleNavigateToHome() {
        requireActivity().run {
            navigator.openHome(this)
        }
    }

    private fun handleNavigateToMaintenanceMode(url: String?) {
        requireActivity().run {
            navigator.openMaintenanceMode(this, url)
            // Finish the activity without animations
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private fun handleNavigateToNextScreen(deeplinkUrl: String) {
        requireActivity().run {
            navigator.openNextScreen(this, deeplinkUrl)
            // Finish the activity without animations
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * The dialog can't be cancelled, so the user must choose. Retry sends ErrorRetryClicked and
     * closes the dialog, while cancel finishes the activity.
     */
    private fun handleShowError(error: Int) {
        AlertDialog
            .Builder(requireContext(), R.style.AlertDialogTheme_Login)
            .setTitle(R.string.error_dialog_title)
            .setMessage(error)
            .setPositiveButton(R.string.retry) { di, _ ->
                viewModel.onNewEvent(SplashEvent.ErrorRetryClicked)
                di.dismiss()
            }.setNegativeButton(R.string.action_cancel) { _, _ -> requireActivity().finish() }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Logging in goes through authActivityLauncher, so its result comes back to the callback
     * declared at the top of the class.
     */
    private fun handleShowLoginRequired() {
        AlertDialog
            .Builder(requireContext(), R.style.AlertDialogTheme_Login)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.re_login_dialog_message)
            .setPositiveButton(R.string.accounts_login) { di, _ ->
                requireActivity().run {
                    navigator.openLogin(this, authActivityLauncher)
                }
                di.dismiss()
            }.setNegativeButton(R.string.action_cancel) { _, _ -> requireActivity().finish() }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Maps the fragment's error flag onto the activity events AnErrorOccurred and ErrorCleared.
     */
    private fun handleErrorValueChange(hasError: Boolean) {
        if (hasError) {
            activityViewModel.onNewEvent(SplashActivityEvent.AnErrorOccurred)
        } else {
            activityViewModel.onNewEvent(SplashActivityEvent.ErrorCleared)
        }
    }

    /**
     * These keys name the entries in the arguments bundle that newInstance writes.
     */
    companion object {
        const val EXTRA_LAUNCH_TYPE = "launch_type"
        const val EXTRA_DATA_URI = "data_uri"

        /**
         * Creates a new instance of this fragment
         *
         * @param launchType the launch type for this fragment
         * @param data the optional data uri for this fragment
         * @return the created instance
         */
        fun newInstance(
            launchType: SplashLaunchType,
            data: Uri?,
        ): SplashFragment =
            SplashFragment().apply {
                // bundleOf throws for value types it can't store, so SplashLaunchType must be a
                // bundle-compatible type. The URI is stored as its string form, or null when no
                // data was given.
                arguments =
                    bundleOf(
                        EXTRA_LAUNCH_TYPE to launchType,
                        EXTRA_DATA_URI to data?.toString(),
                    )
            }
    }
}
