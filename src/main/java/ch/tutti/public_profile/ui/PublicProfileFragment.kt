/*
 * Hosts the public-profile screen: a Compose UI is drawn from the view model's state, and every
 * user action goes back to the view model as a PublicProfileEvent. The view model answers with
 * PublicProfileEffect values. ScrollToTop is consumed by a collector inside the composition, where
 * the list state lives. All other effects go through handleEffect, which opens activities,
 * dialogs, the share sheet or StateBar messages. Results from launched activities (edit profile,
 * login) come back through the registered launchers and are turned into new events, so the view
 * model stays the single place that decides what happens next.
 */
package ch.tutti.public_profile.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.app.ShareCompat
import androidx.core.view.WindowCompat
import ch.tutti.api.models.shared.ItemDto
import ch.tutti.common.toListingItem
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PostAuthAction
import ch.tutti.core.extensions.exhaustive
import ch.tutti.core.utils.IntentUtils
import ch.tutti.public_profile.R
import ch.tutti.public_profile.ui.PublicProfileEvent.BlockUserClicked
import ch.tutti.public_profile.ui.PublicProfileEvent.BlockUserConfirmed
import ch.tutti.public_profile.ui.PublicProfileEvent.FavoriteClicked
import ch.tutti.public_profile.ui.PublicProfileEvent.RetryLoadMoreFetch
import ch.tutti.public_profile.ui.PublicProfileEvent.RetryMandatoryDataFetch
import ch.tutti.public_profile.ui.PublicProfileEvent.RetrySort
import ch.tutti.public_profile.ui.PublicProfileEvent.ScreenOpened
import ch.tutti.public_profile.ui.PublicProfileEvent.SortChanged
import ch.tutti.public_profile.ui.PublicProfileEvent.UpdatePublicProfile
import ch.tutti.public_profile.ui.actions.PublicListingsActionsDialog
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.sort.ListingsSortDialog
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.viewmodel.collectEffect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen state, events and effects are the three type parameters of BaseFragment2, which this
 * fragment fills in with the public-profile types.
 */
internal class PublicProfileFragment : BaseFragment2<PublicProfileScreenState, PublicProfileEvent, PublicProfileEffect>() {

    companion object {

        /**
         * Key to retrieve the post-authentication action if the user successfully authenticated.
         */
        const val POST_LOGIN_EVENT_KEY = "action"

        /**
         * Key to retrieve the [ItemDto] for the [PostAuthAction] if the user successfully authenticated and if it is needed (e.g. if the action is adding an item to the favorites).
         */
        const val POST_LOGIN_ITEM_KEY = "item"
    }

    /**
     * Built lazily because requireContext() only works once the fragment is attached, and the same
     * dialog instance is reused for every ShowConfirmBlockUser effect. Only the positive button
     * sends BlockUserConfirmed; cancelling just closes the dialog and tells the view model
     * nothing.
     */
    private val dialogBlockUser by lazy {
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setMessage(getString(R.string.are_you_sure))
            .setPositiveButton(R.string.action_block_user) { dialog, _ ->
                dialog.dismiss()
                viewModel.onNewEvent(BlockUserConfirmed)
            }
            .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    /**
     * Koin resolves this lazily, passing the activity's nav_host_fragment view as the parameter,
     * so it must first be touched after the activity's views exist; in the shown code that happens
     * only inside handleEffect.
     */
    private val stateBar: StateBar by inject {
        parametersOf(requireActivity().findViewById(R.id.nav_host_fragment))
    }

    private val publicProfileNavigator: PublicProfileNavigator by inject()

    /**
     * The fragment owns no screen logic itself; every UI interaction and every activity result
     * ends as an onNewEvent call on this view model.
     */
    override val viewModel: PublicProfileViewModel by viewModel()

    // region Activity launchers

    /**
     * @see [PublicProfileNavigator.openPdp], when registering it as the callback here.
     */
    private val detailsActivityLauncher =
        registerForActivityResultWhenResumed(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { }

    /**
     * @see [PublicProfileNavigator.openEditProfile], when registering it as the callback here.
     */
    private val editProfileActivityLauncher =
        registerForActivityResultWhenResumed(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a successful edit triggers a reload of the profile; a cancelled edit leaves
                // the current state untouched.
                viewModel.onNewEvent(UpdatePublicProfile)
            }
        }

    /**
     * @see [IntentUtils.buildIntentToStartBrowsingTuttiUrl], when registering it as the callback here.
     */
    private val linksActivityLauncher =
        registerForActivityResultWhenResumed(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { }

    /**
     * @see [PublicProfileNavigator.openLogin], when registering it as the callback here.
     */
    private val authenticationActivityLauncher =
        registerForActivityResultWhenResumed(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing key or a value of another type both yield null here, because of the
                // safe cast.
                val action = result.data?.extras?.get(POST_LOGIN_EVENT_KEY) as? PostAuthAction
                if (action == null) {
                    val message = "Post auth action was expected but not present in the auth result bundle."
                    // Nothing is replayed in that case, so the action the user started before
                    // logging in is silently dropped after the error is logged.
                    logger.error(message)
                    return@registerForActivityResultWhenResumed
                }

                // Each branch replays, after a successful login, the action that required
                // authentication. The two branches marked n/a do nothing on this screen.
                when (action) {
                    PostAuthAction.ADD_SIMILAR_LISTING_FAVORITE -> { /* This case is n/a in PublicProfile. */
                    }
                    PostAuthAction.ADD_FAVORITE -> {
                        // The item handed to openLogin together with ADD_FAVORITE is read back
                        // under POST_LOGIN_ITEM_KEY. It is converted to a listing item so the same
                        // FavoriteClicked event as a normal tap is sent.
                        val item = result.data?.extras?.get(POST_LOGIN_ITEM_KEY) as ItemDto
                        viewModel.onNewEvent(FavoriteClicked(item.toListingItem()))
                    }
                    PostAuthAction.BLOCK -> {
                        // Goes straight to BlockUserConfirmed, so dialogBlockUser is not shown
                        // again after login.
                        viewModel.onNewEvent(BlockUserConfirmed)
                    }
                    PostAuthAction.REQUEST_AD_REPLY -> { /* This case is n/a in PublicProfile. */
                    }
                }.exhaustive
            }
        }

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A fresh ComposeView is returned on every onCreateView, so the composition, including the
        // list state and the effect collector below, starts over whenever the view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val viewState = viewModel.collectViewState()
                    // Held here rather than inside PublicProfileScreen so that the effect
                    // collector below can scroll the same list the screen renders.
                    val listState = rememberLazyListState()

                    PublicProfileScreen(
                        listState = listState,
                        screenState = viewState.value,
                        onViewEvent = viewModel::onNewEvent
                    )

                    val scope = rememberCoroutineScope()
                    val lifecycleOwner = LocalLifecycleOwner.current

                    // Keyed on Unit, so it starts once per composition and is cancelled when the
                    // composition leaves. ScrollToTop needs listState, which exists only in
                    // composition, so it is handled here; every other effect is ignored here and
                    // handled by handleEffect instead.
                    LaunchedEffect(Unit) {
                        viewModel.viewEffects.collectEffect(lifecycleOwner) { effect ->
                            when (effect) {
                                is PublicProfileEffect.ScrollToTop -> scope.launch { listState.animateScrollToItem(index = 0) }

                                else -> Unit
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off fitting to system windows for the whole activity window, so the Compose
        // content lays out edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    /**
     * Maps every non-scroll effect to a platform action. The when covers ScrollToTop explicitly as
     * a no-op, because that effect is consumed in the composition.
     */
    override fun handleEffect(effect: PublicProfileEffect) {
        when (effect) {
            is PublicProfileEffect.ScrollToTop -> Unit // this case is handled in onCreateView()

            PublicProfileEffect.NavigateBack -> requireActivity().finish()

            is PublicProfileEffect.OpenPdp -> {
                publicProfileNavigator.openPdp(requireContext(), detailsActivityLauncher, effect.itemId.value)
                // Called right after the start request so the custom open animation replaces the
                // default activity transition.
                requireActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
            }

            PublicProfileEffect.OpenEditProfile -> {
                publicProfileNavigator.openEditProfile(requireContext(), editProfileActivityLauncher)
            }

            is PublicProfileEffect.OpenSortDialog -> {
                // Each of the four callbacks maps one dialog choice to a SortChanged event with a
                // fixed ListingsSortType. effect.sortType is passed to the dialog as its last
                // argument.
                ListingsSortDialog().showDialog(
                    childFragmentManager,
                    {
                        viewModel.onNewEvent(SortChanged(ListingsSortType.NEWEST))
                    },
                    {
                        viewModel.onNewEvent(SortChanged(ListingsSortType.OLDEST))
                    },
                    {
                        viewModel.onNewEvent(SortChanged(ListingsSortType.CHEAPEST))
                    },
                    {
                        viewModel.onNewEvent(SortChanged(ListingsSortType.EXPENSIVE))
                    },
                    effect.sortType
                )
            }

            PublicProfileEffect.ShowConfirmBlockUser -> dialogBlockUser.show()

            is PublicProfileEffect.OpenLink -> {
                // Any exception while building or launching the browsing intent, for example when
                // no activity can handle it, is reduced to a generic retry message with no action
                // attached.
                try {
                    linksActivityLauncher.launch(
                        IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), effect.link)
                    )
                } catch (exception: Exception) {
                    stateBar.showError(
                        resId = R.string.error_retry
                    )
                }
            }

            is PublicProfileEffect.ShowGenericError -> {
                // As in the error branches below, a message carried by the effect is shown as is,
                // and a null message falls back to a fixed string resource.
                val errorMessage = effect.message
                if (errorMessage != null) {
                    stateBar.showError(
                        string = errorMessage
                    )
                } else {
                    stateBar.showError(
                        resId = R.string.something_went_wrong
                    )
                }
            }

            is PublicProfileEffect.ShowNoInternetError -> {
                stateBar.showError(
                    resId = R.string.no_internet_connection
                )
            }

            is PublicProfileEffect.ShowLoadMoreProfileFetchError -> {
                // The retry action sends back the sort type carried by the failed effect, so the
                // page that failed is fetched again with the same sort order.
                val errorMessage = effect.message
                if (errorMessage != null) {
                    stateBar.showError(
                        string = errorMessage,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(RetryLoadMoreFetch(effect.sortType))
                        }
                    )
                } else {
                    stateBar.showError(
                        resId = R.string.something_went_wrong,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(RetryLoadMoreFetch(effect.sortType))
                        }
                    )
                }
            }

            is PublicProfileEffect.ShowMyProfileSortError -> {
                // Same fallback rule as above; the retry replays the sort with the sort type the
                // effect carried.
                val errorMessage = effect.message
                if (errorMessage != null) {
                    stateBar.showError(
                        string = errorMessage,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(RetrySort(effect.sortType))
                        }
                    )
                } else {
                    stateBar.showError(
                        resId = R.string.something_went_wrong,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(RetrySort(effect.sortType))
                        }
                    )
                }
            }

            is PublicProfileEffect.ShowRefreshingListingsError -> {
                // Retrying a failed refresh reuses the mandatory-data fetch event rather than a
                // dedicated refresh event.
                val errorMessage = effect.message
                if (errorMessage != null) {
                    stateBar.showError(
                        string = errorMessage,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(RetryMandatoryDataFetch)
                        }
                    )
                } else {
                    stateBar.showError(
                        resId = R.string.something_went_wrong,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(RetryMandatoryDataFetch)
                        }
                    )
                }
            }

            // This case carries no message, so the text is always the fixed error_retry resource.
            PublicProfileEffect.ShowMandatoryFetchError -> {
                stateBar.showError(
                    resId = R.string.error_retry,
                    actionResId = R.string.retry,
                    action = {
                        viewModel.onNewEvent(RetryMandatoryDataFetch)
                    }
                )
            }

            PublicProfileEffect.OpenMoreOptionsDialog -> {
                PublicListingsActionsDialog().showDialog(
                    childFragmentManager = childFragmentManager,
                    onBlockUser = {
                        viewModel.onNewEvent(BlockUserClicked)
                    }
                )
            }

            is PublicProfileEffect.SharePublicProfile -> {
                // The subject is formatted with the profile's name. The body is the profile URL, a
                // blank line, and the app's "sent from" line. For example, the URL followed by
                // "\n\n" and that string.
                ShareCompat.IntentBuilder.from(requireActivity())
                    .setType("text/plain")
                    .setSubject(
                        requireActivity().getString(
                            R.string.sent_from_platform_app_subject,
                            effect.publicProfile.name
                        )
                    )
                    .setText(effect.publicProfile.url + "\n\n" + requireActivity().getString(R.string.sent_from_platform_app))
                    .startChooser()
            }

            PublicProfileEffect.ShowBlockUserFailed -> {
                // The retry sends BlockUserConfirmed directly, repeating the block request without
                // asking for confirmation again.
                stateBar.showError(
                    resId = R.string.error_retry,
                    actionResId = R.string.retry,
                    action = {
                        viewModel.onNewEvent(BlockUserConfirmed)
                    }
                )
            }

            PublicProfileEffect.ShowBlockUserSuccessful -> {
                stateBar.showConfirmation(
                    resId = R.string.user_blocked
                )
                // The order matters: the confirmation is shown, the listings screen is opened, and
                // only then is this activity finished, so the user lands on listings rather than
                // returning to the blocked profile.
                publicProfileNavigator.openListings(requireContext())
                requireActivity().finish()
            }

            is PublicProfileEffect.ShowFavoritesAuthenticationDialog -> {
                // The result comes back to authenticationActivityLauncher, which replays
                // FavoriteClicked with this item when login succeeds.
                publicProfileNavigator.openLogin(
                    context = requireContext(),
                    launcher = authenticationActivityLauncher,
                    postLoginEvent = PostAuthAction.ADD_FAVORITE,
                    item = effect.item
                )
                requireActivity().overridePendingTransition(
                    R.anim.slide_up,
                    R.anim.slide_down
                )
            }

            is PublicProfileEffect.ShowBlockAuthenticationDialog -> {
                // Blocking needs no item, so null is passed and only the BLOCK action is replayed
                // after login.
                publicProfileNavigator.openLogin(
                    context = requireContext(),
                    launcher = authenticationActivityLauncher,
                    postLoginEvent = PostAuthAction.BLOCK,
                    item = null
                )
                // Login opens with a slide-up/slide-down transition instead of the open animation
                // used for the item detail screen.
                requireActivity().overridePendingTransition(
                    R.anim.slide_up,
                    R.anim.slide_down
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from the item detail screen, edit profile, login
        // and the browser, not only on the first display.
        viewModel.onNewEvent(ScreenOpened)
    }
}
