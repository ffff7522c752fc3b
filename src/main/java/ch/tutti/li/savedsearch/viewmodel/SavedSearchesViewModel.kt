/*
 * Turns the saved-searches screen's view events into loading, error, navigation and list events.
 * setupViewEvents must be given the view's event stream. It splits that stream into three
 * subscriptions, for toolbar refresh, delete and item selection, and holds them in disposables.
 * LiveData values are written only after switching to schedulers.ui, because setValue must run on
 * the main thread.
 */
package ch.tutti.li.savedsearch.viewmodel

import androidx.lifecycle.MutableLiveData

import ch.tutti.R
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.api.network.AuthenticationException
import ch.tutti.data.domain.search.DeleteSavedSearch
import ch.tutti.data.domain.search.FetchSavedSearchUpdate
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.data.model.search.SearchUpdate
import ch.tutti.li.savedsearch.view.events.SavedSearchDelete
import ch.tutti.li.savedsearch.viewmodel.events.EmptySavedSearchesList
import ch.tutti.li.savedsearch.viewmodel.events.OpenSavedSearch
import ch.tutti.li.savedsearch.viewmodel.events.SavedSearchDeleted
import ch.tutti.li.savedsearch.viewmodel.events.SavedSearchesAvailable
import ch.tutti.ui.viewmodel.BaseViewModel
import ch.tutti.ui.viewmodel.effect.ShowLoginDialog

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class SavedSearchesViewModel(
    private val fetchSavedSearchUpdate: FetchSavedSearchUpdate,
    private val deleteSavedSearch: DeleteSavedSearch,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    val events = MutableLiveData<ViewModelEvent>()
    val actions = SingleLiveEvent<ViewModelEvent>()

    private val logger = createLogger()

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        disposables.addAll(
            refreshSavedSearchesSubscription(viewEvents),
            deleteSavedSearchSubscription(viewEvents),
            itemSelectedSubscription(viewEvents)
        )
    }

    private fun itemSelectedSubscription(observable: Observable<ViewEvent>): Disposable {
        // The filter guarantees that the cast in map succeeds; other item types are dropped before
        // it.
        return observable
            .ofType(ItemSelectedEvent::class.java)
            .filter { it.item is FieldStateSearch }
            .map { it.item as FieldStateSearch }
            .doOnNext { events.value = OpenSavedSearch(it) }
            .subscribe({}, ::logError)
    }

    private fun deleteSavedSearchSubscription(observable: Observable<ViewEvent>): Disposable {
        // flatMapCompletable runs deletes independently, so a second delete can start before the
        // first ends. Each delete shows the loading indicator, then posts either an error message
        // or SavedSearchDeleted, and hides the indicator in doFinally on both paths.
        // onErrorComplete swallows the failure so the outer stream stays subscribed for later
        // deletes.
        return observable
            .ofType(SavedSearchDelete::class.java)
            .doOnNext { events.value = ShowLoadingIndicator }
            .map { it.search }
            .flatMapCompletable { search ->
                deleteSavedSearch(search)
                    .observeOn(schedulers.ui)
                    .doOnError { events.value = StateBarErrorMessage(R.string.error_dialog_message) }
                    .doOnComplete { events.value = SavedSearchDeleted(search) }
                    .doFinally { events.value = HideLoadingIndicator }
                    .onErrorComplete()
            }
            .observeOn(schedulers.ui)
            .subscribe({}, ::logError)
    }

    private fun refreshSavedSearchesSubscription(observable: Observable<ViewEvent>): Disposable {
        // Only RefreshEvents from the toolbar trigger a fetch. Because fetchSavedSearches turns
        // failures into an empty list, a failed fetch posts its error message and then
        // EmptySavedSearchesList.
        return observable
            .ofType(RefreshEvent::class.java)
            .filter { it.viewId == R.id.toolbar }
            .flatMapSingle { fetchSavedSearches() }
            .subscribe({
                actions.value = if (it.isEmpty()) {
                    EmptySavedSearchesList
                } else {
                    SavedSearchesAvailable(it)
                }
            }, ::logError)
    }

    /**
     * Shared onError handler for all three subscriptions; an error that reaches it ends that
     * subscription.
     */
    private fun logError(throwable: Throwable) = logger.error("Error encountered when refreshing the saved searches",
        throwable)

    private fun fetchSavedSearches(): Single<List<SearchUpdate>> {
        // doOnEvent fires on success and on failure, so the loading indicator is hidden either
        // way.
        return fetchSavedSearchUpdate()
            .observeOn(schedulers.ui)
            .doOnEvent { _, _ -> events.value = HideLoadingIndicator }
            .doOnError { throwable ->
                if (throwable is UnauthenticatedException) {
                    // An unauthenticated failure asks the user to log in, while any other failure
                    // gets the generic error message.
                    events.value = StateBarErrorMessage(R.string.login_required_dialog_message)

                    // Only a ForbiddenException cause also opens the login dialog through
                    // mutableViewEffects.
                    if (throwable.cause is AuthenticationException.ForbiddenException) {
                        mutableViewEffects.value = ShowLoginDialog
                    }
                } else {
                    events.value = StateBarErrorMessage(R.string.error_dialog_message)
                }
            }
            .onErrorReturnItem(emptyList())
    }
}
