/*
 * Hosts the home screen as a Compose view driven by HomeViewModel's state, and turns the view
 * model's effects into navigation, activity launches and a notifications permission request.
 * Results from the search suggestion, authentication and category screens come back through
 * activity result launchers held as properties. Each result is translated into a HomeEvent and
 * sent back to the view model, so data travels from view model to effect to another screen to a
 * result and then to an event. HomeNavigator receives two of these launchers, and every resume
 * sends ScreenOpened.
 */
package ch.tutti.home.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ch.tutti.categories.ui.CategoriesActivity
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.result.SearchQueryResult
import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.consent.data.ConsentManager
import ch.tutti.core.extensions.exhaustive
import ch.tutti.home.R
import ch.tutti.navigation.TopLevelNavigator
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HomeFragment : BaseFragment2<HomeScreenState, HomeEvent, HomeEffect>() {

    /**
     * Koin receives the context and two pixel heights read from dimension resources, so the first
     * access must come after the fragment is attached.
     */
    override val viewModel: HomeViewModel by viewModel {
        parametersOf(
            requireContext(),
            ImageHeight(resources.getDimensionPixelSize(R.dimen.featured_category_image_preferred_size)),
            ImageHeight(resources.getDimensionPixelSize(R.dimen.compact_listing_image_big_size)),
        )
    }
    private val consentManager: ConsentManager by inject()
    private val topLevelNavigator: TopLevelNavigator by inject { parametersOf(requireActivity()) }
    /**
     * The launchers are declared below this property. That works because inject resolves lazily on
     * first use, after every property initializer has run.
     */
    private val homeNavigator: HomeNavigator by inject {
        parametersOf(
            requireActivity(),
            searchSuggestionsResultLauncher,
            authResultLauncher,
        )
    }

    /**
     * Only an OK result that carries a SearchQueryResult under SEARCH_SUGGESTION_RESULT_KEY
     * produces an event. A cancelled result or a missing extra is dropped silently.
     */
    private val searchSuggestionsResultLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data
            val result = data
                ?.getParcelableExtra<SearchQueryResult>(SEARCH_SUGGESTION_RESULT_KEY)
            if (result != null) {
                viewModel.onNewEvent(
                    HomeEvent.SearchSuggestionChosen(
                        result.inputQuery,
                        result.selectedQuery,
                        result.selectedSearchToken
                    )
                )
            }
        }
    }

    /**
     * The prompt's outcome is never read; requestNotificationsPermission tells the view model
     * about the request instead.
     */
    private val notificationsPermissionLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.RequestPermission()
    ) {
        // The result is not used.
    }

    private val authResultLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // The takeIf and safe cast turn a missing extra, or any value that is not a
                // PostAuthAction, into null. Result codes other than RESULT_OK fall through the
                // when and do nothing.
                val action = result.data
                    ?.extras
                    ?.get("post-login-event")
                    .takeIf { it is PostAuthAction } as? PostAuthAction
                if (action == null) {
                    logger.error("Post auth action was expected but not present in the auth result bundle.")
                    return@registerForActivityResultWhenResumed
                }

                // CreateSavedSearchAction returns from the lambda before onNewEvent is reached. So
                // only a favorite action produces an event, FavoriteTapped with true and the
                // stored listing.
                viewModel.onNewEvent(
                    when (action) {
                        is PostAuthAction.FavoriteAction -> HomeEvent.FavoriteTapped(true, action.listing)
                        is PostAuthAction.CreateSavedSearchAction -> return@registerForActivityResultWhenResumed
                    }.exhaustive
                )
            }
        }
    }

    private val categoriesResultLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Only an OK result carrying a leaf category under CHOSEN_CATEGORY_RESULT_KEY sends
        // CategoryChosen, with the category id and its name wrapped in CategoryName.
        lifecycleScope.launch {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    val category =
                        it.data?.getParcelableExtra<CategoryUiModel.LeafCategoryUiModel>(CategoriesActivity.CHOSEN_CATEGORY_RESULT_KEY)
                    // A missing category in an OK result is ignored.
                    if (category != null) {
                        viewModel.onNewEvent(
                            HomeEvent.CategoryChosen(
                                category.id,
                                categoryName = CategoryName(category.name),
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The consent manager is rebound to the host activity each time the view is created.
        consentManager.bindHostActivity(requireActivity())
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The screen is drawn from the current view state, and every UI event is
                    // forwarded unchanged to the view model.
                    val viewState = viewModel.collectViewState()
                    HomeScreen(
                        screenState = viewState.value,
                        onViewEvent = { viewModel.onNewEvent(it) },
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, including when the user returns from any screen this
        // fragment launched.
        viewModel.onNewEvent(HomeEvent.ScreenOpened)
    }

    override fun handleEffect(effect: HomeEffect) {
        // Each effect maps to exactly one action. Only the categories and permission branches use
        // launchers owned here; the rest go through the navigators.
        when (effect) {
            is HomeEffect.LaunchListingsScreen -> topLevelNavigator.displayListings(
                effect.searchToken,
                effect.query,
                effect.categoryId,
            )

            is HomeEffect.LaunchAllCategoriesScreen -> {
                categoriesResultLauncher.launch(CategoriesActivity.createIntent(requireContext()))
            }

            is HomeEffect.LaunchSearchSuggestionScreen -> homeNavigator.navigateToSearchSuggestions()
            is HomeEffect.LaunchDetailsScreen -> openDetails(effect.listingId)
            is HomeEffect.LaunchAuthenticationScreen -> homeNavigator.navigateToAuthentication(effect.postAuthAction)
            is HomeEffect.RequestNotificationsPermission -> requestNotificationsPermission()
        }
    }

    private fun openDetails(listingId: ItemId) {
        homeNavigator.navigateToDetails(listingId)
        // The open animation is applied right after navigation starts, so it affects the details
        // screen's entry.
        requireActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
    }

    /**
     * Below Android 13 (API 33) there is no runtime notification permission, so the view model is
     * told the request happened without any prompt. If the permission is already granted, no event
     * is sent. Otherwise the prompt is launched and the event is sent at once, without waiting for
     * the user's answer.
     */
    private fun requestNotificationsPermission() {
        // Only required for Android 13 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            viewModel.onNewEvent(HomeEvent.NotificationPermissionRequested)
            return
        }

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Permission already granted.
            return
        } else {
            notificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            viewModel.onNewEvent(HomeEvent.NotificationPermissionRequested)
        }
    }

    private companion object {
        /**
         * This is the extra key under which the search suggestion result is read.
         */
        const val SEARCH_SUGGESTION_RESULT_KEY = "SEARCH_QUERY_RESULT_KEY"
    }
}
