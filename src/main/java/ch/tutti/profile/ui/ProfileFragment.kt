/*
 * Hosts the profile screen as a Compose UI inside a fragment. Each user action goes to
 * ProfileViewModel as a ProfileViewEvent, and each ProfileViewEffects that comes back becomes
 * navigation, a dialog or a StateBar message. State flows from the view model into ProfileScreen.
 * Effects arrive through handleEffect, which starts other screens through ProfileNavigator or
 * through the launchers held as fields. Of those launchers, only the edit-profile one reads its
 * result. ScreenOpened is sent on every resume, so the view model hears from the screen again
 * whenever a launched screen closes.
 */
package ch.tutti.profile.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.core.utils.IntentUtils
import ch.tutti.profile.R
import ch.tutti.profile.ui.languagepicker.ui.LanguagePickerActivity
import ch.tutti.profile.ui.legal.LegalActivity
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.showSingle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProfileFragment : BaseFragment2<ProfileScreenState, ProfileViewEvent, ProfileViewEffects>() {

    /**
     * The parameter lambda calls requireContext, so the first access to viewModel must happen
     * while the fragment is attached.
     */
    override val viewModel: ProfileViewModel by viewModel { parametersOf(requireContext()) }
    private val profileNavigator: ProfileNavigator by inject()
    internal val profileComposableInjector: ProfileComposableInjector by inject()

    /**
     * Resolved on first use with the host activity's view whose id is fragment. The first error or
     * confirmation therefore needs the fragment attached to an activity holding that view.
     */
    private val stateBar: StateBar by inject { parametersOf(requireActivity().findViewById(R.id.fragment)) }

    /**
     * The result is ignored; the only follow-up after the picker closes is the ScreenOpened event
     * sent from onResume.
     */
    private val languagePickerActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val authActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val contactActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val googlePlaySubsActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val myAdsActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val favoritesActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val editProfileActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode != android.app.Activity.RESULT_OK) {
            return@registerForActivityResultWhenResumed
        }
        // A confirmation appears only when the returned intent carries a string under the
        // navigator's key; a missing extra is silently skipped.
        activityResult.data?.getStringExtra(profileNavigator.editProfileMessageKey)?.let { message ->
            stateBar.showConfirmation(message)
        }
    }
    private val linksActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val blockUsersActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }
    private val subscriptionsActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { /* no-op */ }

    /**
     * Built once on first use and then reused, so repeated logout requests show the same dialog
     * instance. Only the positive button reports LogoutConfirmed; cancel just dismisses.
     */
    private val logoutConfirmationDialog: AlertDialog by lazy {
        androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setMessage(getString(R.string.logout_confirmation_body))
            .setPositiveButton(R.string.accounts_logout) { _, _ ->
                viewModel.onNewEvent(ProfileViewEvent.LogoutConfirmed)
            }
            .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The fragment's whole view is this ComposeView, so no layout is inflated.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val screenState by viewModel.collectViewState()
                    // Clicking the injected dev-tools content only reports DevToolsClicked;
                    // opening the tools happens later, when the view model sends LaunchDevTools.
                    val devToolsContent = profileComposableInjector.devToolsComposable(this@ProfileFragment) {
                        viewModel.onNewEvent(ProfileViewEvent.DevToolsClicked)
                    }
                    ProfileScreen(
                        state = screenState,
                        devTools = devToolsContent,
                    ) {
                        // Every event raised inside ProfileScreen goes to the view model
                        // unchanged, so the fragment never interprets UI events itself.
                        viewModel.onNewEvent(it)
                    }
                }
            }
        }
    }

    override fun handleEffect(effect: ProfileViewEffects) {
        // Cases using is carry data such as an account id or URL; the others are matched as single
        // objects.
        when (effect) {
            is ProfileViewEffects.LaunchMyAds -> openMyAds(effect.publicAccountId)
            is ProfileViewEffects.LaunchEditProfile -> openEditProfile()
            is ProfileViewEffects.LaunchFavorites -> openFavorites()
            is ProfileViewEffects.LaunchBlockedUsers -> openBlockedUsers()
            is ProfileViewEffects.LaunchSavedSearches -> openSavedSearches()
            ProfileViewEffects.LaunchGooglePlay -> startGooglePlaySubscriptionIntent()
            ProfileViewEffects.LaunchContactWithEmail -> startContactWithEmailIntent()
            ProfileViewEffects.LaunchTuttiPlus -> openTuttiPlus()
            ProfileViewEffects.LaunchLogin -> openLogin()
            ProfileViewEffects.LaunchRegister -> openRegister()
            ProfileViewEffects.LaunchLegal -> openLegal()
            ProfileViewEffects.LaunchLanguagePicker -> openLanguagePicker()
            is ProfileViewEffects.LaunchProfileUrl -> openProfileUrl(effect.url)
            ProfileViewEffects.DisplayLogoutConfirmationDialog -> openLogoutConfirmationDialog()
            ProfileViewEffects.LaunchDevTools -> openDevTools()
            ProfileViewEffects.ShowGenericError -> stateBar.showError(
                resId = R.string.something_went_wrong
            )
            ProfileViewEffects.ShowErrorRefreshingProfile -> stateBar.showError(
                resId = R.string.please_try_again,
                actionResId = R.string.retry,
            ) {
                // Retry resends ScreenOpened, the same event onResume sends, so a retry repeats
                // the normal screen-open path.
                viewModel.onNewEvent(ProfileViewEvent.ScreenOpened)
            }
            ProfileViewEffects.ShowNoInternetError -> stateBar.showError(
                resId = R.string.no_internet_connection,
            )
            // Unlike the profile error, this action only hides the bar and sends no event to the
            // view model.
            ProfileViewEffects.ShowErrorRefreshingSubscriptions -> stateBar.showError(
                resId = R.string.please_try_again,
                action = {
                    stateBar.hideError()
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again after returning from any launched activity or dialog
        // that paused the fragment.
        viewModel.onNewEvent(ProfileViewEvent.ScreenOpened)
    }

    private fun openLogoutConfirmationDialog() {
        logoutConfirmationDialog.showSingle()
    }

    /**
     * The decor setting affects the whole host activity window, not just this fragment's view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this basically enabled edge-to-edge implicitly
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    private fun openLanguagePicker() {
        languagePickerActivityLauncher.launch(LanguagePickerActivity.getIntent(requireContext()))
    }

    private fun openLegal() {
        // Shares linksActivityLauncher with openProfileUrl; both ignore the result.
        linksActivityLauncher.launch(LegalActivity.getIntent(requireContext()))
    }

    private fun openProfileUrl(url: String) {
        // Building the intent or launching it may throw, for example when no activity can handle
        // the URL.
        try {
            linksActivityLauncher.launch(IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url))
        } catch (exception: Exception) {
            // The failure is logged and reported as an event, leaving the user-facing reaction to
            // the view model.
            logger.error("Could not launch url", exception)
            viewModel.onNewEvent(ProfileViewEvent.InvalidProfileUrlError)
        }
    }

    private fun openLogin() {
        profileNavigator.openLogin(requireContext(), authActivityLauncher)
        // Called right after the navigator starts the auth screen, so the slide animations apply
        // to that pending transition; openRegister repeats the same order.
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    private fun openRegister() {
        profileNavigator.openRegister(requireContext(), authActivityLauncher)
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    private fun openTuttiPlus() {
        profileNavigator.openSubscriptions(requireContext(), subscriptionsActivityLauncher)
    }

    private fun openDevTools() {
        profileNavigator.openDevTools(this@ProfileFragment)
    }

    private fun openMyAds(publicAccountId: String) {
        profileNavigator.openMyAds(requireContext(), myAdsActivityLauncher)
    }

    private fun openEditProfile() {
        profileNavigator.openEditProfile(requireContext(), editProfileActivityLauncher)
    }

    private fun openFavorites() {
        profileNavigator.openFavorites(requireContext(), favoritesActivityLauncher)
    }

    private fun openBlockedUsers() {
        profileNavigator.openBlockedUsers(requireContext(), blockUsersActivityLauncher)
    }

    private fun openSavedSearches() {
        // Only the activity is passed, with no launcher, so this fragment never gets a result back
        // from saved searches.
        profileNavigator.openSavedSearches(activity = requireActivity())
    }

    private fun startGooglePlaySubscriptionIntent() {
        val url = "https://play.google.com/store/account/subscriptions"
        // An ACTION_VIEW intent for the store's subscription page; any app that handles the URI
        // may open it.
        googlePlaySubsActivityLauncher.launch(
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
        )
    }

    private fun startContactWithEmailIntent() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a mailto URI limits the choices to email apps; the address comes
            // from a string resource.
            data = Uri.parse("mailto:${getString(R.string.abo_email)}")
        }
        // The chooser is given a null title.
        contactActivityLauncher.launch(Intent.createChooser(intent, null))
    }

    companion object {
        /**
         * Takes no arguments; everything the fragment needs is injected or read from the view
         * model.
         */
        fun newInstance() = ProfileFragment()
    }
}
