/*
 * Turns the view-event stream of a "my ads" screen into repository calls and view updates, on top
 * of the shared ad-list logic in AdsPresenter. createSubscriptions adds one Rx chain per kind of
 * event to the inherited disposables. Each chain picks its events by type and action id, often
 * shows a refresh indicator, calls the repository, and then updates, removes or replaces items in
 * the view. Activate, deactivate, renew and delete share one shape: a pair whose first value marks
 * success, where API errors become a false pair that is dropped, while other errors end the chain.
 * Deactivation and deletion wait on a dialog before anything is sent.
 */
package ch.tutti.li.myads.presenter

import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.DeletionReason.SOLD_ON_TUTTI
import ch.tutti.li.base.model.AdsResponse
import ch.tutti.li.base.presenter.AdsPresenter
import ch.tutti.li.myads.Contract
import ch.tutti.li.myads.Contract.AdapterEvents
import ch.tutti.li.myads.Contract.DeleteFeedbackView
import ch.tutti.li.myads.Contract.DeleteFeedbackView.DeleteFeedbackProvided
import ch.tutti.li.myads.Contract.MyAdsView
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialogRx as MyItemOptionsDialog
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialog.Action.DEACTIVATE
import ch.tutti.li.myads.Contract.ViewEvents
import ch.tutti.li.myads.extensions.activate
import ch.tutti.li.myads.extensions.deactivate
import ch.tutti.li.myads.model.AdActionWithReason
import ch.tutti.li.myads.model.MyItem
import ch.tutti.li.myads.repository.MyAdsRepository
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * viewEvents goes to the base class and is also read directly by each chain here, so every chain
 * holds its own subscription to the same source.
 */
internal class MyAdsPresenter(
    private val repository: MyAdsRepository,
    private val view: MyAdsView,
    private val stateBar: StateBar,
    private val myItemsOptionDialog: MyItemOptionsDialog,
    private val deleteFeedbackView: DeleteFeedbackView,
    private var viewEvents: Observable<ViewEvent>,
    private val schedulers: AppSchedulers
) : AdsPresenter<MyItem>(repository, view, stateBar, viewEvents, schedulers), Contract.MyAdsPresenter {

    override val simpleName: String
        get() = MyAdsPresenter::class.java.simpleName

    override fun createSubscriptions() {
        // Base subscriptions are set up first. This presenter's chains then join the same
        // disposables, so they are all disposed together.
        super.createSubscriptions()
        disposables.addAll(
            createAdSelectDisposable(),
            createRemoveItemDisposable(),
            createFilterChangeDisposable(),
            createActionPromoteItemDisposable(),
            createActionEditItemDisposable(),
            createActionActivateItemDisposable(),
            createActionDeactivateItemDisposable(),
            createActionRenewItemDisposable(),
            createActionDeleteItemDisposable(),
            createUpdateItemStateCacheDisposable(),
            createDeepLinkActionDisposable()
        )
    }

    /**
     * Forwards the selected row's item to the view. Items whose id is null are dropped by the
     * filter and are never selected.
     */
    private fun createAdSelectDisposable(): Disposable =
        viewEvents
            .subscribeOn(schedulers.ui)
            .observeOn(schedulers.ui)
            .ofType(AdapterEvents.AdSelected::class.java)
            .map { it.myItem.item }
            .filter { it.id != null }
            .subscribe({ view.selectItem(it) }, {
                logger.error("Error caught when selecting an ad", it)
            })

    private fun createFilterChangeDisposable(): Disposable {

        // Within each event, changeItemState gets the new filter index before loadData(true) is
        // called, so the reload is issued only after the repository knows the new index.
        val changeFilter = viewEvents
            .ofType(AdapterEvents.OutputFilter::class.java)
            .observeOn(schedulers.ui)
            .doOnNext { view.showRefreshing() }
            .doOnNext { repository.changeItemState(it.filterIndex) }
            .flatMapSingle { repository.loadData(true) }

        return changeFilter.handleApiError()
            .observeOn(schedulers.ui)
            .subscribe({
                // An empty result shows the empty screen instead of a list; see setAdsResponse.
                setAdsResponse(it)
            },
                { logger.error("Error caught when changing the filter", it) }
            )
    }

    private fun createRemoveItemDisposable(): Disposable {
        // If the repository Maybe completes empty, onRemoveItem is not called. An error is shown
        // in the state bar and ends this chain, so later remove events are ignored.
        return viewEvents
            .ofType(ViewEvents.ItemRemoveEvent::class.java)
            .observeOn(schedulers.ui)
            .flatMapMaybe { repository.removeItem(it.id) }
            .observeOn(schedulers.ui)
            .subscribe({ view.onRemoveItem(it) },
                {
                    stateBar.showError(it)
                    logger.error("Error caught when removing item", it)
                })
    }

    /**
     * The action chains below pick AdAction events by comparing the action id with a fixed number.
     * Changing one of those numbers changes which events reach that chain.
     */
    private fun createActionPromoteItemDisposable() =
        viewEvents
            .subscribeOn(schedulers.ui)
            .observeOn(schedulers.ui)
            .ofType(AdapterEvents.AdAction::class.java)
            .filter { it.action == 2131361909 }
            .map { it.myItem.item }
            .subscribe({ view.promoteItem(it) }, {
                logger.error("Error caught when promoting an ad", it)
            })

    /**
     * A null item or id becomes an empty string through orEmpty before it reaches editItem.
     */
    private fun createActionEditItemDisposable() =
        viewEvents
            .subscribeOn(schedulers.ui)
            .observeOn(schedulers.ui)
            .ofType(AdapterEvents.AdAction::class.java)
            .filter { it.action == 2131361908 }
            .map { it.myItem.item?.id.orEmpty() }
            .subscribe({ view.editItem(it) }, {
                logger.error("Error caught when editing an ad", it)
            })


    private fun createActionActivateItemDisposable(): Disposable {
        return viewEvents
            .ofType(AdapterEvents.AdAction::class.java)
            .filter { it.action == 2131361905 }
            .observeOn(schedulers.ui)
            .doOnNext { view.showRefreshing() }
            .flatMapMaybe { param ->
                val id = param.myItem.item?.id.orEmpty()
                // On success the pair is (true, activated copy of the item). doOnEvent hides the
                // loading indicator on both success and error.
                repository.activateItem(id)
                    .map { true to param.myItem.activate() }
                    .observeOn(schedulers.ui)
                    .doOnEvent { _, _ -> view.hideLoadingIndicator() }
                    .doOnError { stateBar.showError(it) }
                    .onErrorReturn {
                        // Only TuttiApiErrorDispatcher errors are swallowed. They become (false,
                        // unchanged item), which the filter below drops after the state bar has
                        // shown the error. Any other error is rethrown, ends the outer stream and
                        // is only logged, so no later activate event is handled.
                        if (it is TuttiApiErrorDispatcher) {
                            false to param.myItem
                        } else {
                            throw it
                        }
                    }
                    .filter { it.first }
            }
            .flatMapMaybe {
                // The changed item is written back by id. The view gets the item that the
                // repository returns, not the local copy.
                repository.updateItemById(it.second.item.id, it.second)
            }
            .observeOn(schedulers.ui)
            .subscribe({
                // updateOrRemoveItem decides whether the row stays in the current list.
                updateOrRemoveItem(it.item.id, it)
            }, {
                logger.error("Error caught when activating an ad", it)
            })
    }

    /**
     * Nothing is sent until the confirmation dialog emits DEACTIVATE. firstElement takes only the
     * first such answer. If the dialog completes without one, the Maybe is empty and the item is
     * left as it was.
     */
    private fun createActionDeactivateItemDisposable() =
        viewEvents
            .ofType(AdapterEvents.AdAction::class.java)
            .filter { it.action == 2131361906 }
            .flatMapMaybe { adAction ->
                myItemsOptionDialog
                    .showConfirmAction(DEACTIVATE)
                    .filter { it.action == DEACTIVATE }
                    .map { adAction }
                    .observeOn(schedulers.ui)
                    .firstElement()
                    .doOnSuccess { view.showRefreshing() }
                    .flatMapSingleElement { param ->
                        repository.deactivateItem(param.myItem.item.id)
                            .map { true to param.myItem.deactivate() }
                            .observeOn(schedulers.ui)
                            .doOnEvent { _, _ -> view.hideLoadingIndicator() }
                            .doOnError { stateBar.showError(it) }
                            .onErrorReturn { t ->
                                if (t is TuttiApiErrorDispatcher) {
                                    // As with activation, an API error becomes a false pair, which
                                    // the filter after this step drops.
                                    false to param.myItem
                                } else {
                                    throw t
                                }
                            }
                    }
                    .filter { it.first }
            }
            .flatMapMaybe {
                repository.updateItemById(it.second.item.id, it.second)
            }
            .observeOn(schedulers.ui)
            .subscribe({
                updateOrRemoveItem(it.item.id, it)
            }, {
                logger.error("Error caught when deactivating an ad", it)
            })

    /**
     * Renewal follows the activation chain. The local copy is marked through activate(), so the
     * row shows the item as active without a reload.
     */
    private fun createActionRenewItemDisposable() =
        viewEvents
            .ofType(AdapterEvents.AdAction::class.java)
            .filter { it.action == 2131361910 }
            .observeOn(schedulers.ui)
            .doOnNext { view.showRefreshing() }
            .flatMapMaybe { param ->
                repository.renewItem(param.myItem.item.id)
                    .map { true to param.myItem.activate() }
                    .observeOn(schedulers.ui)
                    .doOnEvent { _, _ -> view.hideLoadingIndicator() }
                    .doOnError { stateBar.showError(it) }
                    .onErrorReturn {
                        if (it is TuttiApiErrorDispatcher) {
                            false to param.myItem
                        } else {
                            throw it
                        }
                    }
                    .filter { it.first }
            }
            .flatMapMaybe {
                repository.updateItemById(it.second.item.id, it.second)
            }
            .observeOn(schedulers.ui)
            .subscribe({
                updateOrRemoveItem(it.item.id, it)
            }, {
                logger.error("Error caught when renewing an ad", it)
            })

    /**
     * Deletion runs in this order: the feedback dialog supplies a reason, the server delete runs,
     * failed pairs are filtered out, and then the item is removed from the repository and the
     * view, and the reason is handled.
     */
    private fun createActionDeleteItemDisposable() =
        viewEvents
            .ofType(AdapterEvents.AdAction::class.java)
            .filter { it.action == 2131361907 }
            .flatMapMaybe { showDeleteFeedbackDialog(it) }
            .observeOn(schedulers.ui)
            .doOnNext { view.showRefreshing() }
            .flatMapSingle { param ->
                repository.deleteItem(param.item.id)
                    .map { true to param }
                    .observeOn(schedulers.ui)
                    .doOnEvent { _, _ -> view.hideLoadingIndicator() }
                    .doOnError {
                        // The error is logged and shown here, before onErrorReturn decides whether
                        // it is swallowed or ends the stream.
                        logger.error("Error caught when deleting an ad", it)
                        stateBar.showError(it)
                    }
                    .onErrorReturn {
                        if (it is TuttiApiErrorDispatcher) {
                            // The false pair keeps the action and reason, but the filter below
                            // drops it, so the row stays.
                            false to param
                        } else {
                            throw it
                        }
                    }
            }
            .filter { it.first }
            .flatMapMaybe { (_, param) ->
                repository.removeItem(param.item.id)
                    .observeOn(schedulers.ui)
                    .doOnSuccess { view.onRemoveItem(it) }
                    .doOnSuccess { handleDeletionReason(param.reason) }
                    .doOnError { logger.error("Error caught when removing an ad", it) }
            }
            .subscribe({}, {})

    /**
     * Waits for the user's feedback and pairs it with the original action. Only the first answer
     * is used, and an answer that is not DeleteFeedbackProvided fails the cast.
     */
    private fun showDeleteFeedbackDialog(action: AdapterEvents.AdAction): Maybe<AdActionWithReason> =
        deleteFeedbackView
            .showDialog(action.myItem.item)
            .map { it as DeleteFeedbackProvided }
            .map { AdActionWithReason(action, it.reason) }
            .firstElement()


    /**
     * Runs only after a successful removal. SOLD_ON_TUTTI asks the view for a review, and every
     * other reason does nothing.
     */
    private fun handleDeletionReason(reason: DeletionReason) {
        when (reason) {
            SOLD_ON_TUTTI -> view.requestReview()
            else -> {}
        }
    }

    /**
     * Stores a new state for an item by id and refreshes that row. No refresh indicator or state
     * bar is used. Errors are only logged, and they end the chain.
     */
    private fun createUpdateItemStateCacheDisposable() =
        viewEvents
            .ofType(ViewEvents.UpdateItemStateEvent::class.java)
            .flatMapMaybe {
                repository.updateItemStateById(it.id, it.state)
            }
            .observeOn(schedulers.ui)

            .subscribe({
                view.updateItemWithId(it.item.id, it)
            }, { logger.error("Error caught when updating an ad", it) })

    /**
     * Renews an ad named by a deep link, using only its id. It matches the same action number as
     * the renew chain. The network call is subscribed on the io scheduler, and the result is
     * observed back on ui.
     */
    private fun createDeepLinkActionDisposable(): Disposable {
        return this.viewEvents
            .ofType(ViewEvents.DeepLinkActionEvent::class.java)
            .filter { it.action == 2131361910 }
            .observeOn(schedulers.ui)
            .doOnNext { view.showRefreshing() }
            .flatMapSingle { repository.renewItem(it.id).subscribeOn(schedulers.io) }
            .observeOn(schedulers.ui)
            .subscribe(
                {
                    // The server message is shown as a confirmation, and a null message shows an
                    // empty one.
                    stateBar.showConfirmation(it.message.orEmpty())
                    view.onDeepLinkActionPerformed()
                },
                {
                    // The view is told the action finished on failure too, but the error ends this
                    // chain, so later deep-link events are not handled.
                    view.onDeepLinkActionPerformed()
                    logger.error("Error performing deep link action", it)
                })
    }


    /**
     * s is the item id. If repository.isInRequiredState rejects the item's new state, for example
     * after deactivation, the row is removed instead of updated.
     */
    private fun updateOrRemoveItem(s: String, item: MyItem) {
        if (repository.isInRequiredState(item.state)) {
            view.updateItemWithId(s, item)
        } else {
            view.removeItemWithId(s)
        }
    }

    override fun setAdsResponse(adsResponse: AdsResponse<MyItem>) {
        // Any non-empty list replaces the shown items along with sort, state, total and paging
        // flag.
        if (!adsResponse.ads.isEmpty()) {
            view.showItems(adsResponse.ads, adsResponse.sort, adsResponse.state, adsResponse.searchTotal, adsResponse.canLoadMore)
        } else {
            view.showEmptyScreen()
        }
    }

    override fun onLoadMoreAds(adsResponse: AdsResponse<MyItem>) {
        // Paging appends to the current list rather than replacing it.
        view.appendItems(adsResponse.ads, adsResponse.canLoadMore)
    }

    /**
     * Marks only the first ad of a page for page tracking. For ads [a, b, c] the result is [a with
     * shouldTrackPage = true, b, c], and the other values of adsResponse are copied unchanged.
     */
    override fun addTrackingTrigger(adsResponse: AdsResponse<MyItem>): AdsResponse<MyItem> {
        if (!adsResponse.ads.isEmpty()) {
            // The list is copied because the response's list is not changed in place. The first
            // element is swapped out through removeAt(0) and add(0, ...).
            val ads = adsResponse.ads.toMutableList()
            var item = ads[0]
            item = item.copy(shouldTrackPage = true)
            ads.removeAt(0)
            ads.add(0, item)
            return adsResponse.copy(ads = ads)
        }
        // An empty response is returned as it is, with nothing to mark.
        return adsResponse
    }
}
