/*
 * Turns view events from the favorites screen into view state and one-off view effects. A refresh
 * event on the refresh layout loads favorites, a selected ItemId opens that item, a remove event
 * drops the item from the list at once and then calls the backend, and EmptyFavorites sets the
 * empty state. setupViewEvents subscribes one chain per event kind on the same event stream and
 * adds each subscription to disposables.
 */
package ch.tutti.catalog.favorites

import ch.tutti.R
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.catalog.favorites.event.EmptyFavorites
import ch.tutti.catalog.favorites.event.effect.OpenFavoriteItem
import ch.tutti.catalog.favorites.event.effect.RemoveFavoriteItem
import ch.tutti.catalog.favorites.event.state.FavoritesEmptyState
import ch.tutti.catalog.favorites.event.state.FavoritesState
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.api.network.AuthenticationException
import ch.tutti.data.domain.catalog.GetFavorites
import ch.tutti.data.domain.catalog.RemoveFromFavorite
import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.viewmodel.BaseViewModel
import ch.tutti.ui.viewmodel.effect.ShowLoginDialog
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

internal class FavoritesViewModel(
    private val getFavorites: GetFavorites,
    private val removeFromFavorite: RemoveFromFavorite,
    private val schedulers: AppSchedulers,
) : BaseViewModel() {

    private val logger = createLogger()

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        disposables.addAll(
            fetchFavorites(viewEvents),
            favoriteSelected(viewEvents),
            removeFromFavorites(viewEvents),
            allItemsRemoved(viewEvents)
        )
    }

    /**
     * Errors are handled per fetch: onErrorReturnItem emits one empty list for the failed fetch,
     * and later refresh events from this view are still handled.
     */
    private fun fetchFavorites(observable: Observable<ViewEvent>) = observable
        .ofType<RefreshEvent>()
        .filter { it.viewId == R.id.refreshLayout }
        .doOnNext { mutableViewEffects.value = ShowLoadingIndicator }
        .flatMapSingle {
            // flatMapSingle lets fetches overlap, so two quick refreshes can both be in flight and
            // emit in the order they finish. The loading indicator is shown once per refresh and
            // hidden once per emitted list.
            getFavorites()
                .observeOn(schedulers.ui)
                .doOnError { error ->
                    logger.error("Error while trying to fetch favorites", error)
                    val cause = error.cause
                    // Only a ForbiddenException wrapped as the cause shows the login dialog. The
                    // same exception thrown directly, or any other error, gets the retry message
                    // instead.
                    if (cause is AuthenticationException.ForbiddenException) {
                        mutableViewEffects.value = ShowLoginDialog
                    } else {
                        mutableViewEffects.value = StateBarErrorMessage(R.string.error_retry)
                    }
                }
                .onErrorReturnItem(emptyList())
        }
        .observeOn(schedulers.ui)
        .doOnEach { mutableViewEffects.value = HideLoadingIndicator }
        .map { if (it.isEmpty()) FavoritesEmptyState else FavoritesState(it) }
        .subscribe { mutableViewState.value = it }

    /**
     * Selections whose item is not an ItemId are dropped by the filter, so the cast in map cannot
     * fail.
     */
    private fun favoriteSelected(observable: Observable<ViewEvent>) = observable
        .ofType<ItemSelectedEvent<*>>()
        .filter { it.item is ItemId }
        .map { it.item as ItemId }
        .subscribe({ mutableViewEffects.value = OpenFavoriteItem(it) },
            { logger.error("Error while trying to open favorite item", it) }
        )

    private fun removeFromFavorites(observable: Observable<ViewEvent>) = observable
        .ofType<CatalogViewEvent.RemoveItemFromFavorite>()
        .map { it.id }
        .doOnNext { mutableViewEffects.value = RemoveFavoriteItem(it) }
        .flatMapCompletable {
            // The RemoveFavoriteItem effect has already been sent before this call. A failure only
            // shows a retry message and does not restore the item. onErrorComplete keeps the outer
            // stream alive, so later removals are still handled.
            removeFromFavorite(it)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
                .doOnError { error ->
                    logger.error("Error while trying to remove from favorites", error)
                    mutableViewEffects.value = StateBarErrorMessage(R.string.error_retry)
                }
                .onErrorComplete()
        }
        .subscribe()

    /**
     * Sets the empty state directly, without running a fetch.
     */
    private fun allItemsRemoved(observable: Observable<ViewEvent>) = observable
        .ofType<EmptyFavorites>()
        .subscribe({ mutableViewState.value = FavoritesEmptyState },
            { logger.error("Error while trying to set empty state for favorites list", it) }
        )
}
