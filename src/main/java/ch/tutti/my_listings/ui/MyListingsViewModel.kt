/*
 * Turns screen events into state updates and one-shot effects for a paged list of listing items
 * that can be searched, sorted, filtered, paused, activated, renewed, deleted and promoted. The
 * item list only ever arrives through the GetMyListings flow collected in init; each fetch handler
 * just calls FetchMyListings and manages the loading, error and effect state around that call.
 * Search, sort, filter, refresh and load-more share one fetchJob, so a new request cancels the one
 * in flight. The initial mandatory fetch and the per-item actions instead run inline in the
 * coroutine that delivered the event. Sort and filter choices are written to state only after a
 * successful fetch, so a failed change keeps the old choice and passes the attempted one to the
 * error effect for a retry.
 */
package ch.tutti.my_listings.ui

import androidx.lifecycle.viewModelScope
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.usecases.my_listings.DeleteListing
import ch.tutti.common_domain.usecases.my_listings.PauseListing
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.network.NoInternet
import ch.tutti.my_listings.data.datasources.PaywallReachedException
import ch.tutti.my_listings.domain.MyListingsTracker
import ch.tutti.my_listings.domain.usecases.ActivateListing
import ch.tutti.my_listings.domain.usecases.FetchMyListings
import ch.tutti.my_listings.domain.usecases.GetMyListings
import ch.tutti.my_listings.domain.usecases.RenewListing
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * defaultDispatcher is used only for the coroutines launched into fetchJob. Every other handler
 * runs in whatever context handleViewEvent is called from, so tests can pass a test dispatcher
 * here to control the list fetches.
 */
@Suppress("TooManyFunctions")
class MyListingsViewModel(
    private val fetchMyListings: FetchMyListings,
    private val getMyListings: GetMyListings,
    private val pauseListing: PauseListing,
    private val deleteListing: DeleteListing,
    private val renewListing: RenewListing,
    private val activateListing: ActivateListing,
    private val myListingsTracker: MyListingsTracker,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseViewModel2<MyListingsScreenState, MyListingsEvent, MyListingsEffect>(MyListingsScreenState()) {

    /**
     * Set only after fetchMandatoryData succeeds. Until then, every ScreenOpened event retries the
     * initial fetch; after that, ScreenOpened is ignored. RetryMandatoryDataFetch does not check
     * this flag.
     */
    private var hasScreenOpenedEventBeenHandled: Boolean = false

    /**
     * The single in-flight list fetch. handleQueryChanged, handleFilterChange, handleSortChanged
     * and fetchMyListings each cancel it before launching a replacement, while
     * handleLoadMoreListings returns early if it is still active.
     */
    private var fetchJob: Job? = null

    init {
        // Fetch handlers never write items themselves, so the list in state changes only through
        // this collection. hasMorePages follows the emitted nextPageIdentifier: for example, a
        // last page with a null identifier gives false.
        viewModelScope.launch {
            // collectLatest cancels the state update for an emission if a newer one arrives before
            // it finishes, so state always ends on the most recent list.
            getMyListings().collectLatest { items ->
                onNewState(
                    currentState.copy(
                        items = items,
                        hasMorePages = items.nextPageIdentifier != null,
                    ),
                )
            }
        }
    }

    /**
     * The when is the expression body, so every branch must yield a value compatible with the
     * others; this is why the ScreenOpened branch ends in else Unit.
     */
    override suspend fun handleViewEvent(event: MyListingsEvent) = when (event) {
        is MyListingsEvent.DeleteClicked -> onNewEffect(MyListingsEffect.OpenConfirmDeletion(event.item))
        is MyListingsEvent.DeleteConfirmed -> handleDeleteConfirmed(event.item, event.deletionReason)
        is MyListingsEvent.EditClicked -> handleEditClicked(event.item)
        is MyListingsEvent.ItemClicked -> handleItemClicked(event.item)
        is MyListingsEvent.MoreActionsClicked -> handleMoreActionsClicked(event.item)
        is MyListingsEvent.SortChanged -> handleSortChanged(event.sortType)
        is MyListingsEvent.FilterChanged -> handleFilterChange(event.filterType)
        is MyListingsEvent.RetryMyListingsFetch -> fetchMyListings()
        is MyListingsEvent.RetryLoadMoreListingsFetch -> handleLoadMoreListings()
        is MyListingsEvent.RetryMyListingsSort -> handleSortChanged(event.sortType)
        is MyListingsEvent.RetryMyListingsFilter -> handleFilterChange(event.filterType)
        is MyListingsEvent.BumpClicked -> handleBumpClicked(event.item)
        is MyListingsEvent.PauseClicked -> handlePauseClicked(event.item)
        is MyListingsEvent.ActivateClicked -> handleActivateClicked(event.item)
        is MyListingsEvent.RenewClicked -> handleRenewClicked(event.item)
        is MyListingsEvent.QueryChanged -> handleQueryChanged(event.query)
        // ScreenOpened can arrive more than once; the flag makes only the first successful initial
        // fetch count.
        MyListingsEvent.ScreenOpened -> {
            if (!hasScreenOpenedEventBeenHandled) {
                fetchMandatoryData()
            } else Unit
        }

        MyListingsEvent.BackClicked -> navigateBack()
        MyListingsEvent.LoadMoreListings -> handleLoadMoreListings()
        MyListingsEvent.OpenSortDialogClicked -> onNewEffect(MyListingsEffect.OpenSortDialog(currentState.sortType))
        MyListingsEvent.OpenFilterDialogClicked -> onNewEffect(
            MyListingsEffect.OpenFiltersDialog(
                currentState.filterType,
            ),
        )

        // Explicit retry from the full-screen error, so it ignores
        // hasScreenOpenedEventBeenHandled.
        MyListingsEvent.RetryMandatoryDataFetch -> fetchMandatoryData()
        MyListingsEvent.RefreshListings -> fetchMyListings()
        MyListingsEvent.StartSearch -> startSearch()
        // Passing null hides the query input and refetches straight away, because the debounce
        // delay only runs for a non-null query.
        MyListingsEvent.DismissSearch -> handleQueryChanged(null)
    }

    /**
     * The query is written to state before the job starts, and the job reads it back from
     * currentState. For example, after startSearch the query is "", which takeIf turns into a null
     * query argument.
     */
    private suspend fun handleQueryChanged(query: String?) {
        onNewState(
            currentState.copy(
                loading = true,
                query = query,
                showQueryInput = query != null,
            ),
        )
        // Together with the delay below, cancelling here makes each keystroke drop the pending
        // search. Only a query left unchanged for 500 ms reaches FetchMyListings.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(defaultDispatcher) {
            // Debounce typing before searching
            query?.let { delay(500) }

            // NEWEST and ALL are sent as null rather than their value, and a null sortType or
            // filterType in state also becomes null through ?.value. Any other choice is sent as
            // its value.
            val result = fetchMyListings.invoke(
                isLoadMore = false,
                sortType = if (currentState.sortType == ListingsSortType.NEWEST) {
                    null
                } else {
                    currentState.sortType?.value
                },
                filterType = if (currentState.filterType == ListingsFilterType.ALL) {
                    null
                } else {
                    currentState.filterType?.value
                },
                query = currentState.query.takeIf { it.isNotNullNorEmpty() },
            )

            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        loading = false,
                    ),
                )
                // ScrollToTop is emitted only after a successful fresh fetch, never after
                // load-more.
                onNewEffect(MyListingsEffect.ScrollToTop)
            } else {
                onNewState(currentState.copy(loading = false))
                // A job cancelled by a newer request stops here with a CancellationException, so
                // it emits no error effect; loading has already been cleared on the line above.
                ensureActive()

                when (result.exceptionOrNull()) {
                    is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                    else -> onNewEffect(
                        MyListingsEffect.ShowMyListingsFetchError(
                            message = result.exceptionOrNull()?.message,
                            sortType = currentState.sortType,
                            filterType = currentState.filterType,
                            query = currentState.query,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Only opens the input with an empty query and does not fetch. The empty string is later sent
     * as a null query.
     */
    private fun startSearch() {
        onNewState(currentState.copy(query = "", showQueryInput = true))
    }

    /**
     * Returns without any state change while a search, sort, filter or refresh job is active, so
     * that pending request is not replaced by a page request.
     */
    private suspend fun handleLoadMoreListings() {
        if (fetchJob?.isActive == true) return
        onNewState(
            currentState.copy(
                loadingMoreListings = true,
            ),
        )
        // Loading more is skipped while another fetch is still running, so a pending search or
        // sort fetch is never aborted and the next page always follows the most recent request.
        fetchJob?.cancel()
        // isLoadMore = true asks the use case for the next page under the current sort, filter and
        // query. The resulting items reach state through the init collection like any other fetch.
        fetchJob = viewModelScope.launch(defaultDispatcher) {
            val result = fetchMyListings.invoke(
                isLoadMore = true,
                sortType = if (currentState.sortType == ListingsSortType.NEWEST) {
                    null
                } else {
                    currentState.sortType?.value
                },
                filterType = if (currentState.filterType == ListingsFilterType.ALL) {
                    null
                } else {
                    currentState.filterType?.value
                },
                query = currentState.query.takeIf { it.isNotNullNorEmpty() },
            )

            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        loadingMoreListings = false,
                    ),
                )
            } else {
                onNewState(currentState.copy(loadingMoreListings = false))
                // A cancelled load-more job stops here without an error effect. The load-more
                // error carries sort and filter but no query, unlike ShowMyListingsFetchError.
                ensureActive()
                when (result.exceptionOrNull()) {
                    is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                    else -> onNewEffect(
                        MyListingsEffect.ShowLoadMoreListingsFetchError(
                            message = result.exceptionOrNull()?.message,
                            sortType = currentState.sortType,
                            filterType = currentState.filterType,
                        ),
                    )
                }
            }
        }
    }

    /**
     * The requested filterType is used only for the request at first; currentState.filterType
     * keeps the previous value until the fetch succeeds.
     */
    private suspend fun handleFilterChange(filterType: ListingsFilterType) {
        onNewState(
            currentState.copy(
                loading = true,
            ),
        )
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(defaultDispatcher) {
            val result = fetchMyListings.invoke(
                isLoadMore = false,
                sortType = if (currentState.sortType == ListingsSortType.NEWEST) {
                    null
                } else {
                    currentState.sortType?.value
                },
                filterType = if (filterType == ListingsFilterType.ALL) {
                    null
                } else {
                    filterType.value
                },
                query = currentState.query.takeIf { it.isNotNullNorEmpty() },
            )

            // Sort order is still read from state, so a sort committed meanwhile by another
            // successful fetch is kept.
            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        filterType = filterType,
                        loading = false,
                    ),
                )
                onNewEffect(MyListingsEffect.ScrollToTop)
            } else {
                onNewState(currentState.copy(loading = false))
                ensureActive()
                // The attempted filterType goes into the error effect so a RetryMyListingsFilter
                // event can resend the same choice.
                when (result.exceptionOrNull()) {
                    is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                    else -> onNewEffect(
                        MyListingsEffect.ShowMyListingsFilterError(
                            result.exceptionOrNull()?.message,
                            filterType,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Runs inline rather than in fetchJob, so list fetches never cancel it, although it shares the
     * loading flag with them.
     */
    private suspend fun handleRenewClicked(item: CatalogItem.ListingItem) {
        onNewState(currentState.copy(loading = true))
        val result = renewListing.invoke(item.id)
        if (result.isSuccess) {
            onNewState(currentState.copy(loading = false))
            // A blank server message becomes null, so the effect receives either real text or
            // nothing.
            onNewEffect(
                MyListingsEffect.ShowListingRenewed(
                    result.getOrNull()?.value?.takeIf { !it.isBlank() },
                ),
            )
        } else {
            onNewState(currentState.copy(loading = false))
            when (result.exceptionOrNull()) {
                is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                else -> onNewEffect(MyListingsEffect.ShowGenericError(result.exceptionOrNull()?.message))
            }
        }
    }

    /**
     * Makes no network call; promotion is left to whatever handles OpenPromote.
     */
    private fun handleBumpClicked(item: CatalogItem.ListingItem) =
        onNewEffect(
            MyListingsEffect.OpenPromote(item),
        )

    /**
     * Same shape as renew: set loading, call the use case, clear loading, then emit a success or
     * error effect.
     */
    private suspend fun handlePauseClicked(item: CatalogItem.ListingItem) {
        onNewState(currentState.copy(loading = true))
        val result = pauseListing.invoke(item.id)
        if (result.isSuccess) {
            onNewState(currentState.copy(loading = false))
            onNewEffect(
                MyListingsEffect.ShowListingPaused(
                    result.getOrNull()?.value?.takeIf { !it.isBlank() },
                ),
            )
        } else {
            onNewState(currentState.copy(loading = false))
            when (result.exceptionOrNull()) {
                is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                else -> onNewEffect(MyListingsEffect.ShowGenericError(result.exceptionOrNull()?.message))
            }
        }
    }

    /**
     * Unlike pause and renew, a PaywallReachedException here is mapped to its own bottom sheet.
     */
    private suspend fun handleActivateClicked(item: CatalogItem.ListingItem) {
        onNewState(currentState.copy(loading = true))
        val result = activateListing.invoke(item.id)
        if (result.isSuccess) {
            onNewState(currentState.copy(loading = false))
            onNewEffect(
                MyListingsEffect.ShowListingActivated(
                    result.getOrNull()?.value?.takeIf { !it.isBlank() },
                ),
            )
        } else {
            val throwable = result.exceptionOrNull()
            onNewState(currentState.copy(loading = false))
            // Other failures get ShowGenericError with a null message, so the exception message is
            // not shown for activation.
            onNewEffect(
                when (throwable) {
                    is PaywallReachedException -> MyListingsEffect.ShowPaywallBottomSheet
                    is NoInternet -> MyListingsEffect.ShowNoInternetError
                    else -> MyListingsEffect.ShowGenericError(null)
                },
            )
        }
    }

    /**
     * On success, the effect and the tracking call both depend on deletionReason. On failure,
     * nothing is tracked.
     */
    private suspend fun handleDeleteConfirmed(item: CatalogItem.ListingItem, deletionReason: DeletionReason) {
        onNewState(currentState.copy(loading = true))
        val result = deleteListing.invoke(item.id, deletionReason)
        if (result.isSuccess) {
            onNewState(currentState.copy(loading = false))
            when (deletionReason) {
                // In this case tracking runs before the effect, whereas the other two reasons emit
                // the effect first and track afterwards.
                DeletionReason.SOLD_ON_CLASSIFIEDS_PLATFORM -> {
                    myListingsTracker.trackDeleteItemSoldOnClassifiedsPlatform(item)
                    onNewEffect(
                        MyListingsEffect.RequestDeleteOnClassifiedsReview(
                            message = result.getOrNull()?.value?.takeIf { !it.isBlank() },
                        ),
                    )
                }
                DeletionReason.SOLD_ELSEWHERE -> {
                    onNewEffect(
                        MyListingsEffect.ShowListingDeleted(
                            result.getOrNull()?.value?.takeIf { !it.isBlank() },
                        ),
                    )
                    myListingsTracker.trackDeleteItemSoldOnOther(item)
                }
                DeletionReason.OTHER -> {
                    onNewEffect(
                        MyListingsEffect.ShowListingDeleted(
                            result.getOrNull()?.value?.takeIf { !it.isBlank() },
                        ),
                    )
                    myListingsTracker.trackDeleteItemOther(item)
                }
            }
        } else {
            onNewState(currentState.copy(loading = false))
            when (result.exceptionOrNull()) {
                is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                else -> onNewEffect(MyListingsEffect.ShowGenericError(result.exceptionOrNull()?.message))
            }
        }
    }

    /**
     * Mirrors handleFilterChange: the new sortType is committed to state only on success and is
     * passed to the error effect on failure.
     */
    private suspend fun handleSortChanged(sortType: ListingsSortType) {
        onNewState(
            currentState.copy(
                loading = true,
            ),
        )
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(defaultDispatcher) {
            val result = fetchMyListings.invoke(
                isLoadMore = false,
                sortType = if (sortType == ListingsSortType.NEWEST) {
                    null
                } else {
                    sortType.value
                },
                filterType = if (currentState.filterType == ListingsFilterType.ALL) {
                    null
                } else {
                    currentState.filterType?.value
                },
                query = currentState.query.takeIf { it.isNotNullNorEmpty() },
            )

            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        sortType = sortType,
                        loading = false,
                    ),
                )
                onNewEffect(MyListingsEffect.ScrollToTop)
            } else {
                onNewState(currentState.copy(loading = false))
                // A sort request cancelled by a newer request stops here without showing an error.
                ensureActive()
                when (result.exceptionOrNull()) {
                    is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                    else -> onNewEffect(
                        MyListingsEffect.ShowMyListingsSortError(
                            result.exceptionOrNull()?.message,
                            sortType,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Only the item id is passed on to the detail screen.
     */
    private fun handleItemClicked(item: CatalogItem.ListingItem) =
        onNewEffect(MyListingsEffect.OpenPdp(itemId = item.id))

    private fun handleMoreActionsClicked(item: CatalogItem.ListingItem) =
        onNewEffect(MyListingsEffect.ShowMoreOptions(item))

    private fun navigateBack() = onNewEffect(MyListingsEffect.NavigateBack)

    private fun handleEditClicked(item: CatalogItem.ListingItem) =
        onNewEffect(MyListingsEffect.OpenEdit(item))

    /**
     * Runs directly in the caller's coroutine and never touches fetchJob, so it neither cancels
     * nor is cancelled by list fetches. It clears error first so that a retry starts from the
     * loading state.
     */
    private suspend fun fetchMandatoryData() {
        onNewState(
            currentState.copy(
                loading = true,
                error = false,
            ),
        )

        // Uses the same NEWEST/ALL-to-null and empty-query-to-null mapping as the other fetches.
        val result = fetchMyListings.invoke(
            isLoadMore = false,
            sortType = if (currentState.sortType == ListingsSortType.NEWEST) null else currentState.sortType?.value,
            filterType = if (currentState.filterType == ListingsFilterType.ALL) null else currentState.filterType?.value,
            query = currentState.query.takeIf { it.isNotNullNorEmpty() },
        )

        if (result.isSuccess) {
            onNewState(
                currentState.copy(
                    loading = false,
                ),
            )
            // The flag is set only on success, so a failed first load leaves ScreenOpened able to
            // try again.
            hasScreenOpenedEventBeenHandled = true
        } else {
            // Here the error effect is emitted before loading is cleared, and there is no
            // ensureActive check because this fetch is not part of fetchJob.
            when (result.exceptionOrNull()) {
                is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                else -> onNewEffect(MyListingsEffect.ShowMandatoryDataFetchError)
            }
            // error turns back on only when nothing has ever been loaded, so the
            // full-screen initial state reappears only with no items to show; an error effect is
            // still emitted in either case.
            onNewState(
                currentState.copy(
                    loading = false,
                    error = currentState.items == null,
                ),
            )
        }
    }

    /**
     * Used for pull-to-refresh and fetch retries. It reuses current sort, filter and query, and
     * cancels any pending search, sort or filter job.
     */
    private suspend fun fetchMyListings() {
        onNewState(
            currentState.copy(
                loading = true,
                error = false,
            ),
        )
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(defaultDispatcher) {
            // The explicit .invoke calls the use case property rather than this function, which
            // has the same name.
            val result = fetchMyListings.invoke(
                isLoadMore = false,
                sortType = if (currentState.sortType == ListingsSortType.NEWEST) {
                    null
                } else {
                    currentState.sortType?.value
                },
                filterType = if (currentState.filterType == ListingsFilterType.ALL) {
                    null
                } else {
                    currentState.filterType?.value
                },
                query = currentState.query.takeIf { it.isNotNullNorEmpty() },
            )

            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        loading = false,
                    ),
                )
            } else {
                // A refresh that fails while items are already shown keeps the list on screen and
                // reports only through the effect; error becomes true only when items is still
                // null.
                onNewState(
                    currentState.copy(
                        loading = false,
                        error = currentState.items == null,
                    ),
                )
                ensureActive()
                when (result.exceptionOrNull()) {
                    is NoInternet -> onNewEffect(MyListingsEffect.ShowNoInternetError)
                    else -> onNewEffect(
                        MyListingsEffect.ShowMyListingsFetchError(
                            result.exceptionOrNull()?.message,
                            currentState.sortType,
                            currentState.filterType,
                            currentState.query,
                        ),
                    )
                }
            }
        }
    }
}
