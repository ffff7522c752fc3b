/*
 * Runs the my-listings screen. A Compose view draws the view model's state and sends user events
 * back to it. One-off effects from the view model become state-bar messages, dialogs, activity
 * launches, an in-app review prompt or a paywall sheet. handleEffect maps most effects, but
 * ignores ScrollToTop, which the composable's own effect collector handles by scrolling the list.
 * An RESULT_OK from the promote or edit flow sends RefreshListings, and each onResume pre-warms
 * the review flow and then sends ScreenOpened.
 */
package ch.tutti.my_listings.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ch.tutti.analytics.TrackingValue
import ch.tutti.app_review.ReviewViewModel
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.my_listings.R
import ch.tutti.my_listings.paywall.PaywallBottomSheetDialog
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.sort.ListingsSortDialog
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.filters.MyListingsFiltersDialog
import ch.tutti.ui.options.MyListingOptionsDialog
import ch.tutti.ui.viewmodel.collectEffect
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The type arguments tie the base class to this screen's state, event and effect types, which
 * handleEffect and the view model share.
 */
class MyListingsFragment :
  BaseFragment2<MyListingsScreenState, MyListingsEvent, MyListingsEffect>() {

  override val viewModel by viewModel<MyListingsViewModel>()

  /**
   * Koin's inject is lazy, so requireActivity runs on first use of stateBar rather than at
   * construction, when the fragment has no activity yet. The bar is built for the activity's
   * nav_host_fragment view.
   */
  private val stateBar: StateBar by inject {
    parametersOf(requireActivity().findViewById(R.id.nav_host_fragment))
  }

  private val myListingsNavigator: MyListingsNavigator by inject()

  /**
   * Launchers are created as field initializers, so they are registered while the fragment is
   * constructed. Only RESULT_OK reloads the list; a cancelled or failed promotion leaves it as it
   * is.
   */
  private val promoteActivityLauncher = registerForActivityResultWhenResumed(
    contract = StartActivityForResult(),
    callback = { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        viewModel.onNewEvent(MyListingsEvent.RefreshListings)
      }
    },
  )

  /**
   * The result of the listing details screen is ignored; the launcher exists so openPdp has
   * something to start the activity with.
   */
  private val detailsActivityLauncher = registerForActivityResultWhenResumed(
    contract = StartActivityForResult(),
    callback = {},
  )

  /**
   * This launcher is used by OpenEdit. A saved edit returns RESULT_OK and reloads the listings so
   * the changed item shows.
   */
  private val adInsertionActivityLauncher = registerForActivityResultWhenResumed(
    contract = StartActivityForResult(),
    callback = { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        viewModel.onNewEvent(MyListingsEvent.RefreshListings)
      }
    },
  )

  /**
   * Lazy, so requireContext is called only on first access. The reviewViewModel delegate passes
   * this manager as its parameter, so creating that view model also creates the manager.
   */
  private val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(requireContext()) }

  private val reviewViewModel: ReviewViewModel by viewModel {
    parametersOf(reviewManager)
  }

  override fun handleEffect(effect: MyListingsEffect) {
    when (effect) {
      is MyListingsEffect.ShowGenericError -> {
        // A null message falls back to the generic string resource.
        if (effect.message != null) {
          stateBar.showError(effect.message)
        } else {
          stateBar.showError(resId = R.string.something_went_wrong)
        }
      }

      is MyListingsEffect.ShowListingActivated -> {
        // This and the other confirmation effects show nothing at all when their message is null.
        if (effect.message != null) {
          stateBar.showConfirmation(effect.message)
        }
      }

      is MyListingsEffect.ShowListingDeleted -> {
        if (effect.message != null) {
          stateBar.showConfirmation(effect.message)
        }
      }

      is MyListingsEffect.ShowListingPaused -> {
        if (effect.message != null) {
          stateBar.showConfirmation(effect.message)
        }
      }

      is MyListingsEffect.ShowListingRenewed -> {
        if (effect.message != null) {
          stateBar.showConfirmation(effect.message)
        }
      }

      is MyListingsEffect.ShowLoadMoreListingsFetchError -> {
        // The retry replays the sortType and filterType carried by the failed effect, so the
        // next-page fetch repeats with the same parameters. Both branches differ only in where the
        // text comes from.
        if (effect.message != null) {
          stateBar.showError(
            string = effect.message,
            actionResId = R.string.retry,
            action = {
              viewModel.onNewEvent(
                MyListingsEvent.RetryLoadMoreListingsFetch(
                  sortType = effect.sortType,
                  filterType = effect.filterType,
                )
              )
            },
          )
        } else {
          stateBar.showError(
            resId = R.string.something_went_wrong,
            actionResId = R.string.retry,
            action = {
              viewModel.onNewEvent(
                MyListingsEvent.RetryLoadMoreListingsFetch(
                  sortType = effect.sortType,
                  filterType = effect.filterType,
                )
              )
            },
          )
        }
      }

      is MyListingsEffect.ShowMyListingsFetchError -> {
        // This error always uses the generic text, and its retry resends the effect's own sort and
        // filter.
        stateBar.showError(
          resId = R.string.something_went_wrong,
          actionResId = R.string.retry,
          action = {
            viewModel.onNewEvent(
              MyListingsEvent.RetryMyListingsFetch(
                sortType = effect.sortType,
                filterType = effect.filterType,
              )
            )
          },
        )
      }

      is MyListingsEffect.ShowMyListingsFilterError -> {
        // The retry resends only the filter that failed.
        if (effect.message != null) {
          stateBar.showError(
            string = effect.message,
            actionResId = R.string.retry,
            action = {
              viewModel.onNewEvent(
                MyListingsEvent.RetryMyListingsFilter(effect.filterType)
              )
            },
          )
        } else {
          stateBar.showError(
            resId = R.string.something_went_wrong,
            actionResId = R.string.retry,
            action = {
              viewModel.onNewEvent(
                MyListingsEvent.RetryMyListingsFilter(effect.filterType)
              )
            },
          )
        }
      }

      is MyListingsEffect.ShowMyListingsSortError -> {
        // The retry resends only the sort that failed.
        if (effect.message != null) {
          stateBar.showError(
            string = effect.message,
            actionResId = R.string.retry,
            action = {
              viewModel.onNewEvent(
                MyListingsEvent.RetryMyListingsSort(effect.sortType)
              )
            },
          )
        } else {
          stateBar.showError(
            resId = R.string.something_went_wrong,
            actionResId = R.string.retry,
            action = {
              viewModel.onNewEvent(
                MyListingsEvent.RetryMyListingsSort(effect.sortType)
              )
            },
          )
        }
      }

      // No is here, because this effect is a single object matched by equality.
      MyListingsEffect.ShowMandatoryDataFetchError -> {
        stateBar.showError(
          resId = R.string.something_went_wrong,
          actionResId = R.string.retry,
          action = {
            viewModel.onNewEvent(MyListingsEvent.RetryMandatoryDataFetch)
          },
        )
      }

      is MyListingsEffect.ShowNoInternetError -> {
        // Offline errors get no retry action.
        stateBar.showError(resId = R.string.no_internet_connection)
      }

      is MyListingsEffect.ShowMoreOptions -> {
        // Deleting from the options dialog sends DeleteConfirmed with the chosen reason straight
        // away, the same event the separate deletion-feedback flow sends.
        MyListingOptionsDialog().showDialog(
          childFragmentManager = childFragmentManager,
          onDelete = { reason ->
            viewModel.onNewEvent(
              MyListingsEvent.DeleteConfirmed(effect.item, reason)
            )
          },
          onPause = {
            viewModel.onNewEvent(
              MyListingsEvent.PauseClicked(effect.item)
            )
          },
          onEdit = {
            viewModel.onNewEvent(
              MyListingsEvent.EditClicked(effect.item)
            )
          },
          item = effect.item,
        )
      }

      is MyListingsEffect.OpenConfirmDeletion -> {
        myListingsNavigator.openDeleteFeedbackDialog(
          context = requireContext(),
          item = effect.item,
          onReasonSelected = { reason ->
            viewModel.onNewEvent(
              MyListingsEvent.DeleteConfirmed(effect.item, reason)
            )
          },
        )
      }

      is MyListingsEffect.OpenEdit -> {
        // The edit runs through the ad insertion flow for the item's id, and its result arrives at
        // adInsertionActivityLauncher.
        myListingsNavigator.openAdInsertion(
          context = requireContext(),
          launcher = adInsertionActivityLauncher,
          itemId = effect.item.id,
        )
      }

      is MyListingsEffect.OpenFiltersDialog -> {
        // Each option sends FilterChanged with its own ListingsFilterType; the effect's filterType
        // is passed to the dialog as well.
        MyListingsFiltersDialog().showDialog(
          childFragmentManager = childFragmentManager,
          onAllClicked = {
            viewModel.onNewEvent(MyListingsEvent.FilterChanged(ListingsFilterType.ALL))
          },
          onPendingClicked = {
            viewModel.onNewEvent(MyListingsEvent.FilterChanged(ListingsFilterType.PENDING))
          },
          onActiveClicked = {
            viewModel.onNewEvent(MyListingsEvent.FilterChanged(ListingsFilterType.ACTIVE))
          },
          onPausedClicked = {
            viewModel.onNewEvent(MyListingsEvent.FilterChanged(ListingsFilterType.PAUSED))
          },
          onExpiredClicked = {
            viewModel.onNewEvent(MyListingsEvent.FilterChanged(ListingsFilterType.EXPIRED))
          },
          filterType = effect.filterType,
        )
      }

      is MyListingsEffect.OpenPdp -> {
        myListingsNavigator.openPdp(
          context = requireContext(),
          launcher = detailsActivityLauncher,
          itemId = effect.itemId,
        )
        // The custom transition is set right after the details activity is started.
        requireActivity().overridePendingTransition(
          R.anim.activity_open_enter,
          R.anim.activity_open_exit,
        )
      }

      is MyListingsEffect.OpenPromote -> {
        myListingsNavigator.openPromote(
          context = requireContext(),
          launcher = promoteActivityLauncher,
          item = effect.item,
          sourcePage = TrackingValue.MyAdsPages.value,
        )
      }

      is MyListingsEffect.OpenSortDialog -> {
        // Ascending maps to CHEAPEST and descending to EXPENSIVE.
        ListingsSortDialog().showDialog(
          childFragmentManager = childFragmentManager,
          onNewest = {
            viewModel.onNewEvent(MyListingsEvent.SortChanged(ListingsSortType.NEWEST))
          },
          onOldest = {
            viewModel.onNewEvent(MyListingsEvent.SortChanged(ListingsSortType.OLDEST))
          },
          onAscending = {
            viewModel.onNewEvent(MyListingsEvent.SortChanged(ListingsSortType.CHEAPEST))
          },
          onDescending = {
            viewModel.onNewEvent(MyListingsEvent.SortChanged(ListingsSortType.EXPENSIVE))
          },
          sortType = effect.sortType,
        )
      }

      MyListingsEffect.NavigateBack -> {
        // This finishes the whole host activity rather than popping a fragment.
        requireActivity().finish()
      }

      is MyListingsEffect.ScrollToTop -> Unit

      is MyListingsEffect.RequestDeleteOnClassifiedsReview -> {
        if (effect.message != null) {
          stateBar.showConfirmation(effect.message)
        }

        // Ask for an in-app review once the view is resumed
        lifecycleScope.launch {
          // The block runs each time the view lifecycle reaches RESUMED and is cancelled when it
          // leaves that state. The outer coroutine belongs to the fragment's lifecycleScope, not
          // the view's.
          viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // If obtainReviewInfo returns null, no review is launched and nothing is recorded.
            reviewViewModel.obtainReviewInfo()?.let { reviewInfo ->
              reviewManager.launchReview(requireActivity(), reviewInfo)

              // This runs only after the suspending launchReview returns.
              reviewViewModel.notifyAskedForReview()
            }
          }
        }
      }

      is MyListingsEffect.ShowPaywallBottomSheet -> {
        // A new sheet instance is created for each effect.
        val paywallBottomSheet = PaywallBottomSheetDialog()
        paywallBottomSheet.showDialog(childFragmentManager)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The fragment's whole view is this ComposeView; no XML layout is inflated.
    return ComposeView(requireContext()).apply {
      setContent {
        AppTheme {
          val state = viewModel.collectViewState()
          // The list state is remembered across recompositions and shared by the screen and the
          // scroll-to-top collector.
          val lazyListState = rememberLazyListState()

          MyListingsScreen(
            lazyListState,
            state.value,
            viewModel::onNewEvent,
          )

          // This scope is tied to the composition, so an animation it runs stops when the
          // composable leaves.
          val coroutineScope = rememberCoroutineScope()

          // A Unit key starts the effect once when it enters composition; recompositions do not
          // restart it.
          LaunchedEffect(Unit) {
            // This is a second collector next to handleEffect. It handles ScrollToTop here because
            // only the composition holds lazyListState.
            viewModel.viewEffects.collectEffect(viewLifecycleOwner) { effect ->
              when (effect) {
                MyListingsEffect.ScrollToTop -> {
                  // animateScrollToItem suspends until the animation ends, so it runs in its own
                  // coroutine to keep the collector free for the next effect.
                  coroutineScope.launch {
                    lazyListState.animateScrollToItem(index = 0)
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
    // The review is pre-warmed on every resume, before ScreenOpened is sent.
    reviewViewModel.preWarmReview()
    // This fires on every resume, including a return from the details, edit or promote activities,
    // not only the first opening.
    viewModel.onNewEvent(MyListingsEvent.ScreenOpened)
  }
}
