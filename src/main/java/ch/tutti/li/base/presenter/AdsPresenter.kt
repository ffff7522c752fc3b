/*
 * Turns view events into ad requests and hands the results to the subclass. createSubscriptions
 * attaches three chains to the shared viewEvents stream: explicit loads, load-more and sort
 * changes. Each chain asks the repository for a response, passes it through addTrackingTrigger and
 * handleApiError, then delivers it to setAdsResponse or onLoadMoreAds. All three subscriptions sit
 * in one CompositeDisposable, so unsubscribe stops them together; once disposed, that composite
 * disposes anything added to it later.
 */
package ch.tutti.li.base.presenter

import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.adapter.OnLoadMore
import ch.tutti.li.base.Contract.AdapterEvents
import ch.tutti.li.base.Contract.LiPresenter
import ch.tutti.li.base.Contract.LiView
import ch.tutti.li.base.Contract.ViewEvents
import ch.tutti.li.base.model.AdsResponse
import ch.tutti.li.base.repository.AdsRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class AdsPresenter<T>(private val repository: AdsRepository<T>,
                               private val view: LiView<T>,
                               private val stateBar: StateBar,
                               private var viewEvents: Observable<ViewEvent>,
                               private val schedulers: AppSchedulers
) : LiPresenter {

    val disposables = CompositeDisposable()
    val logger: Logger = LoggerFactory.getLogger(simpleName)

    /**
     * Each call adds three new subscriptions, so calling it twice handles every event twice.
     */
    override fun createSubscriptions() {
        disposables.addAll(
            createLoadAdsDisposable(),
            createOnLoadMoreDisposable(),
            createSortChangeDisposable()
        )
    }

    override fun unsubscribe() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    override fun resetFilterAndSort() {
        repository.resetFilter()
        repository.resetCache()
    }

    /**
     * Only reload events show the refreshing indicator; flatMapSingle lets overlapping loads run
     * at once and emits their results in the order they finish.
     */
    private fun createLoadAdsDisposable(): Disposable {
        return viewEvents
            .ofType(ViewEvents.AdLoadEvent::class.java)
            .observeOn(schedulers.ui)
            .doOnNext { if (it.reload) view.showRefreshing() }
            .flatMapSingle { repository.loadData(it.reload) }
            .map { addTrackingTrigger(it) }
            .handleApiError()
            .observeOn(schedulers.ui)
            .subscribe(
                { setAdsResponse(it) },
                { logger.error("Error caught when loading ads", it) }
            )
    }

    /**
     * Fetches the next page through getAdsFromRemote; handleApiError already ends on the UI
     * scheduler, so onLoadMoreAds runs there.
     */
    private fun createOnLoadMoreDisposable(): Disposable {
        return viewEvents
            .ofType(OnLoadMore::class.java)
            .observeOn(schedulers.ui)
            .flatMapSingle { repository.getAdsFromRemote() }
            .map { addTrackingTrigger(it) }
            .handleApiError()
            .subscribe(
                { onLoadMoreAds(it) },
                { logger.error("Error caught when loading new page", it) }
            )
    }

    /**
     * The refreshing indicator is shown first, then changeSort is applied inside map before a
     * forced loadData(true).
     */
    private fun createSortChangeDisposable(): Disposable {
        return viewEvents
            .ofType(AdapterEvents.OutputSort::class.java)
            .observeOn(schedulers.ui)
            .doOnNext { view.showRefreshing() }
            .map { repository.changeSort(it.sortIndex) }
            .flatMapSingle { repository.loadData(true) }
            .map { addTrackingTrigger(it) }
            .handleApiError()
            .observeOn(schedulers.ui)
            .subscribe(
                { setAdsResponse(it) },
                { logger.error("Error caught when changing the sorting", it) }
            )
    }

    /**
     * Tags each response with true and hides the loading indicator on every notification,
     * including an error. A TuttiApiErrorDispatcher error is logged and shown on the state bar,
     * and the handler's emission makes retryWhen resubscribe upstream, so later view events are
     * still handled; any other error is rethrown and ends the chain.
     */
    fun Observable<AdsResponse<T>>.handleApiError(): Observable<AdsResponse<T>> {
        return map { true to it }
            .observeOn(schedulers.ui)
            .doOnEach { view.hideLoadingIndicator() }
            .retryWhen {
                it.flatMap { error ->
                    if (error !is TuttiApiErrorDispatcher) throw error
                    logger.error("API Error handled", error)
                    Observable.just(false to AdsResponse<T>())
                        .observeOn(schedulers.ui)
                        .doOnNext {
                            stateBar.showError(error)
                        }
                }
            }
            .filter { it.first }
            .map { it.second }
    }

    /**
     * Applied to every response on all three chains, before error handling.
     */
    abstract fun addTrackingTrigger(response: AdsResponse<T>): AdsResponse<T>
    abstract fun onLoadMoreAds(response: AdsResponse<T>)
    abstract fun setAdsResponse(response: AdsResponse<T>)
    abstract val simpleName: String
}
