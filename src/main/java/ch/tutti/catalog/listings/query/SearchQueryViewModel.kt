package ch.tutti.catalog.listings.query

import ch.tutti.catalog.listings.query.domain.CategoryResolver
import ch.tutti.catalog.listings.query.effect.DeliverSearchQueryResponse
import ch.tutti.catalog.listings.query.events.HistoryItemDelete
import ch.tutti.catalog.listings.query.events.QueryChangedEvent
import ch.tutti.catalog.listings.query.state.SearchQueryState
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.repository.gravity.GravityRecommendedItem
import ch.tutti.data.repository.gravity.GravityRepository
import ch.tutti.data.repository.gravity.RecommendedSearchItem
import ch.tutti.data.repository.gravity.SearchHistoryRecommendedItem
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class SearchQueryViewModel(
    private val gravityRepository: GravityRepository,
    private val schedulers: AppSchedulers,
    private val categoryResolver: CategoryResolver
) : BaseViewModel() {

    private val logger = createLogger()

    private val viewEventDisposables = CompositeDisposable()

    init {
        disposables.add(viewEventDisposables)
    }

    /**
     * Deletes the phrase from the search history and drops the matching
     * history entries from the current state.
     */
    private fun handleDeleteSearchHistoryItem(observable: Observable<ViewEvent>) = observable.ofType(HistoryItemDelete::class.java)
        .map { it.phrase }
        .flatMapSingle {
            // The completion is turned into the phrase so the removal below knows which entries to
            // match.
            gravityRepository.deleteSearchTerm(it).toSingleDefault(it)
                .map {
                    // The state is read when the delete completes, not when the event arrives, so
                    // history removal is applied to whatever the latest query produced; the cast
                    // fails if no SearchQueryState has been set yet.
                    val newState = (mutableViewState.value as SearchQueryState)
                    val items = newState.items.toMutableList()
                    // Only search-history entries whose phrase equals the deleted one are dropped;
                    // recommended items with the same phrase stay in the list.
                    items.removeAll { recommendedSearchItem -> recommendedSearchItem is SearchHistoryRecommendedItem && recommendedSearchItem.phrase == it }
                    newState.copy(items = items)
                }
        }
        .observeOn(schedulers.ui)
        .subscribe(
            { state -> mutableViewState.value = state },
            { logger.error("Error encountered when trying to delete item from search history", it) }
        )

    /**
     * Reports selected Gravity items and delivers the selected query as a view effect.
     */
    private fun handleItemSelectedEvent(observable: Observable<ViewEvent>) = observable.ofType(ItemSelectedEvent::class.java)
        .map { it.item as RecommendedSearchItem }
        .flatMapSingle {
            // Only Gravity items are reported before the effect is delivered; other items pass
            // straight through, and a failed report is logged while the item is still delivered.
            if (it is GravityRecommendedItem) gravityRepository
                .reportSearchAd(it.phrase, it.count)
                .toSingleDefault(it)
                .doOnError { e -> logger.error("Error when trying to report selected item", e) }
                .onErrorReturnItem(it)
            else Single.just(it)
        }
        .observeOn(schedulers.ui)
        .doOnNext {
            // Item and recommendation ids exist only for Gravity items and stay null for history
            // or other entries.
            val itemId = (it as? GravityRecommendedItem)?.itemId
            val recommendationId = (it as? GravityRecommendedItem)?.recommendationId
            // The resolver result is a pair whose first and second values are passed on in that
            // order.
            val result = categoryResolver(it.categoryId)
            mutableViewEffects.value = DeliverSearchQueryResponse(
                it.phrase,
                itemId,
                recommendationId,
                result.first,
                result.second
            )
        }.subscribe(
            { logger.debug("Recommended item ${it.phrase} selected!") },
            { logger.error("Error when trying to report selected item", it) }
        )

    /**
     * Loads recommendations for the latest query, dropping pending requests for older ones.
     */
    private fun handleQueryUpdateSubscription(observable: Observable<ViewEvent>) = observable.ofType(QueryChangedEvent::class.java)
        .map { it.query }
        .switchMapMaybe { query ->
            gravityRepository.getRecommendationsForQuery(query).map { SearchQueryState(query.isNotEmpty(), query, it) }
        }
        .observeOn(schedulers.ui)
        .subscribe(
            { mutableViewState.value = it },
            { logger.error("Error encountered when trying to fetch search recommendations", it) }
        )

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        // All three streams share the same view events, replace those of an earlier view and are
        // disposed together with the view model.
        viewEventDisposables.clear()
        viewEventDisposables.addAll(handleQueryUpdateSubscription(viewEvents), handleItemSelectedEvent(viewEvents), handleDeleteSearchHistoryItem(viewEvents))
    }
}
