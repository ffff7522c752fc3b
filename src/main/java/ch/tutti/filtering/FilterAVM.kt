/*
 * Turns result codes from a filter fragment's model into a pair of that code and a search built
 * from the current filter, first saving the filter as a saved search when the code asks for it.
 * Saving runs the create call, then the app-rating action count, then tracking. Failures become
 * user messages on a separate stream or are logged. inResources must run before any save can fail,
 * since those messages come from the resources.
 */
package ch.tutti.filtering

import ch.tutti.TuttiApplication
import ch.tutti.base.ActivityViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.data.api.network.ConflictException
import ch.tutti.data.domain.search.CreateSavedSearch
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.search.ParametersSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.network.Tracker
import ch.tutti.util.FiltersAccess

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.java.KoinJavaComponent.get

class FilterAVM(application: TuttiApplication) : ActivityViewModel<FilterActivity>(application) {

    private val logger = createLogger(this)
    /**
     * Set only through inResources; reading it earlier throws, which can happen on the error paths
     * of createSavedSearch and extractConflictMessage.
     */
    private lateinit var filterResources: FilterResources

    /**
     * Outputs
     */
    private val outResult: PublishSubject<Pair<Int, Search>> = PublishSubject.create()
    /**
     * Carries user-facing messages from failed saves; being a PublishSubject, it drops messages
     * sent before a subscriber attaches.
     */
    private val outErrorMessage: PublishSubject<String> = PublishSubject.create()

    /**
     * Dependencies
     */
    private val tracker: Tracker = get(Tracker::class.java)
    private val createSavedSearch: CreateSavedSearch = get(CreateSavedSearch::class.java)
    private val appRatingRepository: AppRatingRepository = get(AppRatingRepository::class.java)
    private val filtersAccess: FiltersAccess = get(FiltersAccess::class.java)

    fun inFilterFVM(fragModel: FilterFVM) {
        fragModel.outResult()
            .compose(bindLifecycle())
            .flatMap { resultCode ->
                // result code 1 asks for the current filter to be stored as a saved search; 0 is returned on failure
                if (resultCode == 1)
                    // doOnError in createSavedSearch runs before onErrorReturnItem, so any error
                    // message is emitted before the pair with code 0.
                    createSavedSearch()
                        .andThen(Observable.just(resultCode))
                        .onErrorReturnItem(0)
                else
                    Observable.just(resultCode)
            }
            .map { resultCode ->
                val search = filtersAccess.currentFilter
                // The filter is read again here, after any save, so the pair reflects the filter
                // at emission time.
                resultCode to ParametersSearch(search.getParams())
            }
            .subscribe(outResult)
    }

    fun inResources(filterResources: FilterResources) {
        this.filterResources = filterResources
    }

    fun outResult(): Observable<Pair<Int, Search>> {
        // hide keeps callers from pushing items into the subject.
        return outResult.hide()
    }

    fun outErrorMessageResult(): Observable<String> {
        return outErrorMessage.hide()
    }

    private fun createSavedSearch(): Completable {
        val filterData = filtersAccess.currentFilter
        return createSavedSearch.invoke(ParametersSearch(filterData.getParams()))
            .andThen(appRatingRepository.countAction())
            .doOnComplete {
                // Runs only when both the save and countAction complete; a failure in either skips
                // tracking.
                tracker.trackSavedSearchSaveClick(filterData)
            }
            .doOnError {
                if (it is UnauthenticatedException) {
                    outErrorMessage.onNext(filterResources.getLoginRequiredMessage())
                } else if (it is ConflictException) {
                    outErrorMessage.onNext(extractConflictMessage(it))
                } else {
                    logger.error("Error while trying to create saved search", it)
                }
            }
    }

    /**
     * A null or empty user message falls back to the common error text.
     */
    private fun extractConflictMessage(e: ConflictException): String =
        e.userMessage?.message?.takeIf { it.isNotEmpty() } ?: filterResources.getCommonErrorMessage()

    companion object
}
