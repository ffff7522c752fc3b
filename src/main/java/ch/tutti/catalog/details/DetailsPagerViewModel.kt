package ch.tutti.catalog.details

import androidx.lifecycle.MutableLiveData

import ch.tutti.R
import ch.tutti.catalog.details.events.DetailViewEvent.InitialPositionEvent
import ch.tutti.catalog.details.events.ReplyMessageSent
import ch.tutti.catalog.details.model.DetailsPagerState
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.adapter.OnLoadMore
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.api.network.DescriptiveNetworkException
import ch.tutti.data.api.network.NotFoundException
import ch.tutti.data.domain.catalog.GetItem
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.catalog.listings.event.CollectiveListingsEvent
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * view model for the view pager of the details screen
 */
internal class DetailsPagerViewModel(
    private val listingsRepository: ListingsRepository,
    private val getItem: GetItem,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    private val logger = createLogger()

    val state = MutableLiveData<DetailsPagerState>()

    val events = MutableLiveData<ViewModelEvent>()

    /**
     * withLatestFrom emits only when listings arrive and only after at least one initial position
     * event has been seen; listings that come earlier are dropped.
     */
    fun init(viewEvents: Observable<ViewEvent>) {
        // collect all events we get from the listingsRepository
        disposables +=
            getListingsResults()
                // now combine the result of requesting the listings with the result of asking for the initially
                // selected item id
                .withLatestFrom(getInitialPositionItems(viewEvents), combineInitialPositionId())
                // ask the server for item details of the intially selected item if we do not have it yet
                .flatMapMaybe { fetchItemDetailsIfNeeded(it) }
                // make sure to hide the loading indicator etc
                .doOnNext { events.value = HideLoadingIndicator }
                // now we are good to go and can finally update the state
                .subscribe(this::updateListings, this::displayError)

        // give the listings repository a heads-up when we've reached the end of the list
        disposables +=
            viewEvents.ofType(OnLoadMore::class.java)
                .flatMapCompletable { load() }
                .subscribe({}, this::displayError)
    }

    /**
     * Bypasses the repository entirely, so OnLoadMore has nothing to page and the pager holds
     * exactly one item at position 0.
     */
    fun loadSingleItem(itemId: ItemId) {
        // we won't do anything fancy here
        // we'll create a list that will contain a single item and immediately update the ui
        disposables +=
            Single.just(
                CombinedListResult(
                    loadedItems = listOf(itemId),
                    totalItems = 1,
                    initialItemId = itemId
                )
            )
                .observeOn(schedulers.ui)
                // make sure to hide the loading indicator etc
                .doOnEvent { _, _ -> events.value = HideLoadingIndicator }

                .subscribe(this::updateListings, this::displayError)
    }

    /**
     * BUFFER keeps every initial position id so that none are lost before withLatestFrom reads the
     * latest one.
     */
    private fun getInitialPositionItems(observable: Observable<ViewEvent>): Flowable<ItemId> {
        // we only care for InitialPositionEvent based events
        return observable.ofType(InitialPositionEvent::class.java)
            // so we take the item id of the event
            .map { it.itemId }
            // and buffer the ids as a Flowable
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Attaches the latest selected id; the scan always builds results with a null initialItemId,
     * so this is the only place it gets set.
     */
    private fun combineInitialPositionId(): BiFunction<CombinedListResult, ItemId, CombinedListResult> {
        return BiFunction { combinedResult, itemId ->
            combinedResult.copy(initialItemId = itemId)
        }
    }

    /**
     * Each page event is folded into a running total; skip(1) drops the empty seed so subscribers
     * only see real page results.
     */
    private fun getListingsResults(): Flowable<CombinedListResult> {
        // we make sure that only CollectiveListingEvent events make it this far so we can safely cast them
        return listingsRepository.getListings().ofType(CollectiveListingsEvent::class.java)
            // do the listings request on the io scheduler
            .subscribeOn(schedulers.io)
            // only the posting of global state updates to the ui should be done on the ui scheduler
            .observeOn(schedulers.ui)
            // show the loading indicator while getting the first page
            .doOnSubscribe { events.value = ShowLoadingIndicator }

            // combine the new items with the loaded items so far to get the newest state of the listings
            .scan(CombinedListResult()) { previousValue, result ->
                CombinedListResult(
                    loadedItems = previousValue.combineList(result),
                    totalItems = result.totalItems
                )
            }
            .skip(1)
    }

    /**
     * Appends in arrival order without removing duplicates, so an id delivered twice appears twice
     * and indexOf finds the first one.
     */
    private fun CombinedListResult.combineList(result: CollectiveListingsEvent): List<ItemId> {
        return mutableListOf<ItemId>().apply {
            // first add all the previous elements
            addAll(loadedItems)

            // and now add the new ones
            addAll(result.items.map { it.id })
        }
    }

    /**
     * Results are not returned here; new pages reach the UI through getListings, which feeds the
     * scan.
     */
    private fun load(): Completable =
        listingsRepository.load()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)

    fun messageReplySentSuccess() {
        mutableViewState.value = ReplyMessageSent
    }

    /**
     * Returns a Maybe so a failed fetch can complete empty instead of ending the whole listings
     * stream with an error.
     */
    private fun fetchItemDetailsIfNeeded(
        result: CombinedListResult
    ): Maybe<CombinedListResult> {
        // without an initial item id there is nothing to fetch
        val initialItemId = result.initialItemId ?: return Maybe.just(result)

        // now if we've already loaded the initial item the operation was successful
        val loadedItems = result.loadedItems
        // Already in the loaded list, so no request is made and the pager can point at it
        // directly.
        if (loadedItems.contains(initialItemId)) {
            return Maybe.just(result)
        }

        // now we'll fetch it async and create a new combinedListResult and complete
        return getItem(initialItemId)
            // do the network operation off of the main thread
            .subscribeOn(schedulers.io)
            // set state changes, including the fetched item, on the main thread
            .observeOn(schedulers.ui)
            // now we know that we need to request the item from the server
            // so map a newly created combinedListResult to show that
            .map { item ->
                result.copy(loadedItems = loadedItems + item.id)
            }
            // if there is an error the event will be completed but we will take care of handling
            // the error
            .onErrorComplete { error ->
                logger.error("Error when trying to fetch item with id = $initialItemId", error)
                // Returning true swallows every error, so the stream continues and nothing is
                // emitted for this result; the user only sees the posted error message.
                postErrorMessageEvent(error)
                true
            }
    }

    private fun postErrorMessageEvent(e: Throwable) {
        events.value = when (e) {
            is DescriptiveNetworkException -> extractDescriptiveErrorEvent(e)
            is NotFoundException -> StateBarErrorMessage(R.string.ad_not_found_title)
            else -> StateBarErrorMessage(R.string.error_retry)
        }
    }

    private fun extractDescriptiveErrorEvent(e: DescriptiveNetworkException): StateBarErrorMessage {
        val errorMessage = e.body?.message
        // Only this error code passes the server's message through; any other descriptive error
        // still uses the not-found title without a custom message.
        return if (errorMessage?.error == "ERROR_AD_NOT_FOUND") {
            StateBarErrorMessage(
                stringResId = R.string.ad_not_found_title,
                message = errorMessage.message
            )
        } else {
            StateBarErrorMessage(
                stringResId = R.string.ad_not_found_title,
                message = null
            )
        }
    }

    /**
     * Runs on the ui scheduler because it writes LiveData values directly.
     */
    private fun updateListings(result: CombinedListResult) {
        // first get all the items that we've keept locally
        val items = result.loadedItems
        val totalItems = result.totalItems

        // as well as the initial position for the view pager
        val initialItemId = result.initialItemId
        // indexOf gives -1 when the initial item id is not among the loaded items, which happens
        // when fetching it failed or it never arrived.
        val position =
            if (initialItemId == null) {
                // if for whatever reason we did not get an initial position, we'll just select the first one
                0
            } else {
                // if we got one, we'll use that one to update the initial position of the view pager
                items.indexOf(initialItemId)
            }

        // now update the state of the view pager
        state.value = DetailsPagerState(items, totalItems, position)
    }

    /**
     * An error here terminates the stream it came from, so no further updates arrive from it until
     * init is called again.
     */
    private fun displayError(e: Throwable) {
        logger.error("Failed to load the listings", e)

        events.value = StateBarErrorMessage(R.string.error_retry)
    }

}
