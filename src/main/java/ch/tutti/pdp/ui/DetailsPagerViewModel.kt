/*
 * Holds the pager state for listing detail pages, starting from one page for the item id in the
 * saved state. Outside single-item view it collects search result listings and replaces the pages
 * with them. Swipe events store the position, a sent reply and failed loads become effects, and
 * load-more calls the listings use case.
 */
package ch.tutti.pdp.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import ch.tutti.catalog.domain.usecases.search.LoadMoreListings
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.usecases.GetSearchResultListings
import ch.tutti.data.network.NoInternet
import ch.tutti.pdp.R
import ch.tutti.pdp.ui.DetailsPagerState.PageInfo
import ch.tutti.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class DetailsPagerViewModel(
    private val getSearchResultListings: GetSearchResultListings,
    private val loadMoreListings: LoadMoreListings,
    savedStateHandle: SavedStateHandle
) : BaseViewModel2<DetailsPagerState, DetailsPagerEvent, DetailsPagerEffect>(DetailsPagerState()) {

    /**
     * Defaults to true, so when the flag is absent no search results are collected.
     */
    private val isSingleView = savedStateHandle.get<Boolean>("single-item-view") ?: true

    private val shouldInvokePromote = savedStateHandle.get<Boolean>("start-promoting") ?: false

    internal val startingItemId = savedStateHandle.get<String>("item-id")?.let { ItemId(it) }

    /**
     * Stays below the property initializers because Kotlin runs them top to bottom, so placed
     * earlier, init would see the flags and item id unset.
     */
    init {
        init()
    }

    override suspend fun handleViewEvent(event: DetailsPagerEvent) = when (event) {
        is DetailsPagerEvent.Swipe -> handleSwipe(event.position)

        DetailsPagerEvent.ReplyMessageSent -> onNewEffect(
            DetailsPagerEffect.ShowReplySent
        )

        DetailsPagerEvent.LoadMoreListings -> handleLoadMoreListings()
    }

    private fun handleSwipe(position: Int) {
        onNewState(currentState.copy(currentPosition = position))
    }


    private suspend fun handleLoadMoreListings() {
        // A NoInternet failure shows the no-internet effect, and any other failure shows the retry
        // message.
        loadMoreListings().onFailure { noInternetException ->
            logger.warn("Failed to load the listings", noInternetException)
            if(noInternetException is NoInternet){
                onNewEffect(DetailsPagerEffect.ShowNoInternet)
            } else {
                onNewEffect(DetailsPagerEffect.ShowStateBarErrorMessage(R.string.error_retry))
            }
        }
    }

    private fun init() {
        if (startingItemId == null) {
            onNewEffect(DetailsPagerEffect.ShowMissingItemId)
            return
        }
        // The promote flag is kept only in single-item view, and paged pages never carry it.
        onNewState(
            currentState.copy(
                currentPosition = 0,
                pagesInfo = listOf(
                    PageInfo(startingItemId, shouldInvokePromote && isSingleView)
                )
            )
        )

        if (isSingleView) {
            return
        }

        viewModelScope.launch {
            // Null results are dropped, and collectLatest drops the handling of an older list when
            // a newer one arrives.
            getSearchResultListings().mapNotNull { it?.list }
                .collectLatest { allListings ->

                    // Only the starting item is shown yet: replace it with all listings and jump to it
                    if (currentState.pagesInfo?.size == 1 && currentState.currentPosition == 0) {
                        val pagesInfo = allListings.map { ListingDomain -> PageInfo(ListingDomain.id) }
                        // Gives -1 when the starting id is not among the listings, and that value
                        // is stored as the position.
                        val scrollToIndex = allListings.indexOfFirst { ListingDomain -> ListingDomain.id == startingItemId }
                        onNewState(currentState.copy(pagesInfo = pagesInfo, currentPosition = scrollToIndex))
                        return@collectLatest
                    }

                    // Later lists, such as after loading more, replace the pages but keep the
                    // current position.
                    val itemPagerData =
                        allListings.map { PageInfo(it.id) }

                    onNewState(currentState.copy(pagesInfo = itemPagerData))
                }
        }
    }
}
