/*
 * Stores the arguments of one SearchResultScreenContent call so that the call can be repeated
 * later with the same inputs. Because it implements Function2<Composer, Int, Unit>, it can be
 * passed as a block that receives the current Composer. The two Int fields keep the change masks
 * from the first call, and invoke forwards every stored field unchanged except the first mask.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import ch.tutti.srp.ui.SearchResultsScreenState

// Re-runs SearchResultScreenContent with the captured arguments when its scope is recomposed.
class SearchResultScreenContentRestartLambda(
  @JvmField val state: SearchResultsScreenState,
  @JvmField val onSearchBoxClicked: Function0<Unit>,
  @JvmField val onClearSearchBoxClicked: Function0<Unit>,
  @JvmField val onFilterButtonClicked: Function0<Unit>,
  @JvmField val onSortButtonClicked: Function0<Unit>,
  @JvmField val content: Function2<Composer, Int, Unit>,
  @JvmField val onListingClicked: Function1<String?, Unit>,
  @JvmField val onClearFiltersButtonClicked: Function0<Unit>,
  @JvmField val onRetryClicked: Function0<Unit>,
  @JvmField val onSearchResultClicked: Function1<String?, Unit>?,
  @JvmField val onLoadMoreClicked: Function0<Unit>,
  @JvmField val onScrollToTopClicked: Function0<Unit>,
  @JvmField val onCategoryClicked: Function1<String?, Unit>,
  @JvmField val onFooterClicked: Function0<Unit>,
  @JvmField val listState: LazyListState,
  @JvmField val gridState: LazyListState?,
  @JvmField val `$changed`: Int,
  @JvmField val `$changed1`: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * p1 is the Composer to run in, and p2 is ignored because the stored masks are used instead.
   */
  override fun invoke(p1: Composer, p2: Int) {
    // ORing 1 into $changed sets the low bit of the first mask on every re-run, whatever that bit
    // held before, while $changed1 is passed through as stored.
    SearchResultScreenContent(state,
        onSearchBoxClicked, onClearSearchBoxClicked, onFilterButtonClicked, onSortButtonClicked,
        content, onListingClicked, onClearFiltersButtonClicked, onRetryClicked,
        onSearchResultClicked, onLoadMoreClicked, onScrollToTopClicked, onCategoryClicked,
        onFooterClicked, listState, gridState, p1, `$changed` or 1, `$changed1`)
  }
}
