/*
 * Hosts the search results screen in Compose, sends user events to SearchResultsViewModel and
 * turns its effects into navigation, dialogs, state-bar messages and list scrolling. Login,
 * details, filters and search-suggestion screens are opened through activity-result launchers, and
 * their returned intents are turned back into view-model events, so each round trip ends in the
 * view model. Scroll effects are handled inside the composition, where the LazyListState objects
 * live, while every other effect goes through handleEffect. On each resume the back callback is
 * registered again, the review flow is pre-warmed and ScreenOpened is sent. An in-app review is
 * requested only when the details screen reports a listing deleted as sold on the platform.
 */
package ch.tutti.srp.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import ch.tutti.app_review.ReviewViewModel
import ch.tutti.common.ui.compose.extensions.scrollToItemIfNotFullyVisible
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common.ui.result.SearchQueryResult
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.core.extensions.exhaustive
import ch.tutti.core.utils.IntentUtils
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.navigation.TopLevelNavigator
import ch.tutti.srp.R
import ch.tutti.home.ui.PostAuthAction
import ch.tutti.srp.ui.compose.SearchResultsScreen
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.sort.ListingsSortDialog
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.viewmodel.collectEffect
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The three type arguments fix the screen state, event and effect types shared by the view model,
 * the Compose screen and handleEffect.
 */
internal class SearchResultsFragment :
    BaseFragment2<SearchResultsScreenState, SearchResultsEvent, SearchResultsEffect>() {

    /**
     * Resolved lazily with the activity's root view, so the first access must happen while the
     * fragment is attached to an activity.
     */
    private val stateBar: StateBar by inject {
        parametersOf(requireActivity().findViewById(R.id.root))
    }

    /**
     * The view model gets a context, the carousel image height in pixels read from a dimension
     * resource, and the layout id used for native ads.
     */
    override val viewModel: SearchResultsViewModel by viewModel {
        parametersOf(
            context,
            ImageHeight(resources.getDimensionPixelSize(R.dimen.list_image_carousel_height)),
            R.layout.ad_native_listings,
        )
    }

    /**
     * Created on first access, which needs an attached context; reviewViewModel gets this same
     * instance, so getting the review info and launching the review both use one manager.
     */
    private val reviewManager by lazy { ReviewManagerFactory.create(requireContext()) }
    private val reviewViewModel: ReviewViewModel by viewModel { parametersOf(reviewManager) }

    private val srpNavigator: SrpNavigator by inject()
    /**
     * The host activity must be a TopLevelActivity, or the cast fails when this is first resolved,
     * which happens on NavigateBack.
     */
    private val topLevelNavigator: TopLevelNavigator by inject { parametersOf(requireActivity() as TopLevelActivity) }

    /**
     * Keeps the callback added in onResume so that the previous one can be removed before a new
     * one is added.
     */
    private var backPressedCallback: OnBackPressedCallback? = null


    // region Activity Launchers

    private val authActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                (result.data?.extras?.get("post-login-event") as? PostAuthAction)?.let {
                    // The "post-login-event" extra uses the same key that
                    // launchAuthenticationScreen bundles, so the action that asked for login is
                    // replayed here: a favorite becomes FavoriteClicked with isFavorite = true,
                    // and a saved-search request becomes CreateSavedSearchButtonClicked. Results
                    // other than RESULT_OK are ignored without any event.
                    when (it) {
                        is PostAuthAction.FavoriteAction -> SearchResultsEvent.FavoriteClicked(
                            isFavorite = true,
                            listing = it.listing
                        )
                        is PostAuthAction.CreateSavedSearchAction -> SearchResultsEvent.CreateSavedSearchButtonClicked
                    }
                        .exhaustive
                        .also { event -> viewModel.onNewEvent(event) }
                } ?: run {
                    // Reached when the result is OK but the extra is missing or is not a
                    // PostAuthAction.
                    logger.error("Post auth action was expected but not present in the auth result bundle.")
                }
            }
        }

    private val detailsActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == srpNavigator.pdpDeletedResultCode) {
                // Only SOLD_ON_CLASSIFIEDS_PLATFORM is kept; any other reason, or an extra that is
                // missing or of the wrong type, gives null.
                val deletedReason =
                    (result.data?.getSerializableExtra(srpNavigator.pdpDeletedReasonKey) as? DeletionReason)?.let {
                        if (it == DeletionReason.SOLD_ON_CLASSIFIEDS_PLATFORM) {
                            it
                        } else {
                            null
                        }
                    }

                // A review is asked for only in the sold case, and because of the else-if below, a
                // deletion result never sends ReturnedFromDetailsScreen, even if a listing id is
                // present.
                if (deletedReason != null) {
                    requestReview()
                }
            } else if (result.data?.hasExtra(srpNavigator.pdpListingIdKey) == true) {
                // Any other result that carries a listing id tells the view model which listing
                // was viewed last.
                viewModel.onNewEvent(
                    SearchResultsEvent.ReturnedFromDetailsScreen(
                        lastViewedListingId = ItemId(result.data?.getStringExtra(srpNavigator.pdpListingIdKey)!!),
                    )
                )
            }
        }

    /**
     * Only RESULT_FIRST_USER counts as applied filters; RESULT_OK and RESULT_CANCELED change
     * nothing.
     */
    private val filtersActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_FIRST_USER) {
                // The token's value is wrapped in a new SearchToken; a missing extra or a null
                // value sends no event.
                result.data?.getParcelableExtra<SearchToken>("filter_search_token")?.value?.let {
                    viewModel.onNewEvent(SearchResultsEvent.FilterApplied(SearchToken(it)))
                }
            }
        }

    /**
     * The extra is read twice, once for the null check and again for the cast before use.
     */
    private val searchSuggestionsActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK &&
                result.data?.getParcelableExtra<SearchQueryResult>(srpNavigator.searchQueryResultKey) != null
            ) {
                (result.data?.getParcelableExtra(srpNavigator.searchQueryResultKey) as? SearchQueryResult)?.apply {
                    // The query is selectedQuery, or inputQuery when no suggestion was picked; the
                    // token is set only when a suggestion carried one, and the category name may
                    // be null.
                    viewModel.onNewEvent(
                        SearchResultsEvent.SearchSuggestionChosen(
                            query = Query(selectedQuery ?: inputQuery),
                            searchToken = selectedSearchToken?.let { SearchToken(it) },
                            categoryName = selectedCategory,
                        )
                    )
                }
            }
        }

    // endregion Activity Launchers

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The whole view is a ComposeView, with no XML layout, and all UI is set up in setContent.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {

                    // Reading screenState.value below makes the screen recompose whenever a new
                    // state is collected.
                    val screenState = viewModel.collectViewState()
                    // Both list states are remembered here, not inside SearchResultsScreen, so
                    // that the effect collector below can scroll them.
                    val contentListState = rememberLazyListState()
                    val galleryListState = rememberLazyListState()

                    SearchResultsScreen(
                        state = screenState.value,
                        onViewEvent = viewModel::onNewEvent,
                        contentListState = contentListState,
                        galleryListState = galleryListState,
                    )

                    val coroutineScope = rememberCoroutineScope()
                    val lifecycleOwner = LocalLifecycleOwner.current
                    // The Unit key starts collection once when the composition is entered, and
                    // recomposition does not restart it.
                    LaunchedEffect(Unit) {
                        viewModel.viewEffects.collectEffect(lifecycleOwner) { effect ->
                            when (effect) {
                                is SearchResultsEffect.ScrollToPosition -> {
                                    // Scrolling runs in its own coroutine, so the collector
                                    // returns at once and a long smooth scroll does not hold up
                                    // the next effect.
                                    coroutineScope.launch {
                                        contentListState.scrollToItemIfNotFullyVisible(
                                            targetPosition = effect.position,
                                            smoothScroll = effect.smoothScroll,
                                        )
                                    }
                                }

                                is SearchResultsEffect.ScrollToGalleryPosition -> {
                                    // Gallery scrolling is always instant, whatever the effect
                                    // asks for.
                                    coroutineScope.launch {
                                        galleryListState.scrollToItemIfNotFullyVisible(
                                            targetPosition = effect.position,
                                            smoothScroll = false,
                                        )
                                    }
                                }

                                else -> Unit
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.apply {
            supportActionBar?.setDisplayShowTitleEnabled(false)

            // The callback is replaced on every resume and removed when this fragment is destroyed,
            // so back presses go to the view model as BackPressed instead of the default back handling.
            backPressedCallback?.remove()
            // Tied to the fragment's lifecycle, and while it is enabled, a back press does not pop
            // anything; the view model decides, for example by sending NavigateBack, which shows
            // home.
            backPressedCallback = onBackPressedDispatcher.addCallback(this@SearchResultsFragment) {
                viewModel.onNewEvent(SearchResultsEvent.BackPressed)
            }
        }
        // Pre-warmed on every resume, so review info may already be ready when requestReview runs.
        reviewViewModel.preWarmReview()
        // Sent on every resume, including coming back from any screen launched here, not only on
        // first creation.
        viewModel.onNewEvent(SearchResultsEvent.ScreenOpened)
    }

    // endregion Lifecycle

    // region Effect

    override fun handleEffect(effect: SearchResultsEffect) {
        // Scroll effects do nothing here, because only the composition holds the list states they
        // need.
        when (effect) {
            is SearchResultsEffect.LaunchAuthenticationScreen -> launchAuthenticationScreen(effect.postAuthAction)
            is SearchResultsEffect.LaunchDetailsScreen -> launchDetailsScreen(effect.listingId)
            is SearchResultsEffect.LaunchURL -> launchURL(effect.url)
            is SearchResultsEffect.LaunchSortDialog -> {
                // Each of the four callbacks maps one dialog option to a SortingChanged event, and
                // initialSelectedSortType marks the current choice.
                ListingsSortDialog().showDialog(
                    childFragmentManager,
                    { viewModel.onNewEvent(SearchResultsEvent.SortingChanged(ListingsSortType.NEWEST)) },
                    { viewModel.onNewEvent(SearchResultsEvent.SortingChanged(ListingsSortType.OLDEST)) },
                    { viewModel.onNewEvent(SearchResultsEvent.SortingChanged(ListingsSortType.CHEAPEST)) },
                    { viewModel.onNewEvent(SearchResultsEvent.SortingChanged(ListingsSortType.EXPENSIVE)) },
                    effect.initialSelectedSortType,
                )
            }
            is SearchResultsEffect.LaunchFiltersScreen -> launchFiltersScreen()
            is SearchResultsEffect.LaunchSearchSuggestionsScreen -> launchSearchSuggestionsScreen(effect)
            is SearchResultsEffect.ShowSavedSearchCreatedConfirmation -> stateBar.showConfirmation(
                resId = R.string.search_alert_created_message
            )
            is SearchResultsEffect.ShowError -> stateBar.showError(string = effect.message ?: getString(R.string.error_retry))
            is SearchResultsEffect.NavigateBack -> topLevelNavigator.displayHome()
            is SearchResultsEffect.ShowNoInternet -> stateBar.showError(resId = R.string.no_internet_connection)
            is SearchResultsEffect.ScrollToPosition -> { /* handled in the view when we have the list state*/ }
            is SearchResultsEffect.ScrollToGalleryPosition -> { /* handled in the view when we have the list state*/ }
        }
    }

    /**
     * The action is bundled under the same key that authActivityLauncher reads back, so it can be
     * replayed after login.
     */
    private fun launchAuthenticationScreen(postAuthAction: PostAuthAction) {
        srpNavigator.openLogin(
            context = requireContext(),
            launcher = authActivityLauncher,
            resultBundle = bundleOf("post-login-event" to postAuthAction),
        )
    }

    private fun launchDetailsScreen(listingId: ItemId) {
        srpNavigator.openPdp(
            context = requireContext(),
            launcher = detailsActivityLauncher,
            itemId = listingId.value,
        )
        // Called right after the details screen is started, so the custom open animations apply to
        // that transition.
        requireActivity().overridePendingTransition(
            R.anim.activity_open_enter,
            R.anim.activity_open_exit,
        )
    }

    private fun launchFiltersScreen() {
        srpNavigator.openFilters(
            context = requireContext(),
            launcher = filtersActivityLauncher,
        )
    }

    /**
     * Passes the current query text so the suggestions screen starts from what is already
     * searched.
     */
    private fun launchSearchSuggestionsScreen(effect: SearchResultsEffect.LaunchSearchSuggestionsScreen) {
        srpNavigator.openSearchSuggestions(
            context = requireContext(),
            launcher = searchSuggestionsActivityLauncher,
            currentQuery = effect.currentQuery.value
        )
    }

    private fun launchURL(url: String) {
        // If startActivity throws, for example ActivityNotFoundException when nothing can handle
        // the intent, the failure is logged with the URL instead of crashing.
        runCatching {
            startActivity(
                IntentUtils.buildIntentToStartBrowsingTuttiUrl(
                    context = requireContext(),
                    url = url,
                )
            )
        }.onFailure {
            logger.error("Could not open URL in browser, url = $url", it)
        }
    }

    // endregion Effect

    // region Review API

    private fun requestReview() {
        // Suspends until the fragment is resumed, since the details result can arrive before
        // onResume.
        lifecycleScope.launchWhenResumed {
            // When no review info is obtained, nothing is launched and the view model is not told
            // that a review was asked for.
            reviewViewModel.obtainReviewInfo()?.let { reviewInfo ->
                reviewManager.launchReview(requireActivity(), reviewInfo)
                reviewViewModel.notifyAskedForReview()
            }
        }
    }

    // endregion Review API

    public companion object {
        /**
         * The args are stored under "listings-args"; null is allowed and is put into the bundle as
         * a null value.
         */
        public fun newInstance(args: ListingsArgs?): SearchResultsFragment {
            return SearchResultsFragment().apply { arguments = bundleOf("listings-args" to args) }
        }
    }
}
