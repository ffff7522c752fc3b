/*
 * Keeps the listings screen's filter and sort view state in step with the latest search stored in
 * SearchRepository. search() stores a given search, pushes field-state searches into the legacy
 * filters, then derives the query text and badge visibility from the stored search and publishes a
 * new ListingsState. updateCurrentSearch and clearSearchQuery rewrite the "q", category and
 * subcategory parameters into a new ParametersSearch and reset the legacy filters. They then call
 * search() with no arguments, so savedSearch becomes null and sorting returns to NEWEST_FIRST.
 * Sort choices from ItemSelectedEvent only patch an existing ListingsState and are ignored until
 * search() has published one.
 */
package ch.tutti.catalog.listings

import ch.tutti.catalog.listings.event.state.ListingsState
import ch.tutti.catalog.listings.model.SortItemType
import ch.tutti.catalog.listings.query.domain.LegacyFiltersResetHandler
import ch.tutti.catalog.listings.query.domain.LegacyFiltersUpdater
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.data.model.search.ParametersSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.li.extensions.asFilter
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class ListingsFilterViewModel(
    private val searchRepository: SearchRepository,
    private val legacyFiltersResetHandler: LegacyFiltersResetHandler,
    private val legacyFiltersUpdater: LegacyFiltersUpdater
) : BaseViewModel() {

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        // The subscription is kept in disposables, so it lives only as long as the view model's
        // disposables do.
        disposables.add(handleSortingChangeDisposable(viewEvents))
    }

    @Suppress("CognitiveComplexMethod")
    fun search(search: Search? = null, sortItemType: SortItemType = SortItemType.NEWEST_FIRST) {
        if(search != null) {
            searchRepository.latestSearch = search
        }
        (search as? FieldStateSearch)?.let { legacyFiltersUpdater.invoke(it.asFilter()) }
        // When search is non-null it was just stored, so both branches yield the repository's
        // current search.
        val latestSearch = search ?: searchRepository.latestSearch
        val parameters = latestSearch.parameters
        val query: String? = parameters["q"]
        // The filter badge hides when no key other than "q" is set, e.g. {q=bike} hides it and
        // {q=bike, category=3} shows it.
        val isFiltersEmpty = parameters
                .filterKeys { it != "q" }
                .isEmpty()
        // savedSearch is the argument itself, so calls from updateCurrentSearch and
        // clearSearchQuery publish null here.
        mutableViewState.value = ListingsState(
                searchQuery = query,
                savedSearch = search,
                hideFilterBadge = isFiltersEmpty,
                hideSortBadge = hideBadge(sortItemType),
                sortItemType = sortItemType
        )
    }

    @Suppress("LongMethod")
    fun updateCurrentSearch(query: String, categoryId: Int?, subcategoryId: Int?) {
        val parameters = searchRepository.latestSearch.parameters.toMutableMap()
        // An empty query removes "q" instead of storing an empty string.
        updateSearchParam(parameters, "q", query.takeIf { it.isNotEmpty() })
        updateSearchParam(parameters, "category", categoryId?.toString())
        updateSearchParam(parameters, "subcategory", subcategoryId?.toString())
        searchRepository.latestSearch = ParametersSearch(parameters.toMap())
        // The subcategory takes precedence, e.g. category 5 with subcategory 12 resets the legacy
        // filters for "12".
        legacyFiltersResetHandler(query, subcategoryId?.toString() ?: categoryId?.toString())
        search()
    }

    fun clearSearchQuery() {
        // The ids are read before the map is rebuilt, and only "q" is removed, so the category and
        // subcategory survive the clear.
        val latestCategoryId = searchRepository.latestSearch.parameters["category"]
        val latestSubCategoryId = searchRepository.latestSearch.parameters["subcategory"]
        val parameters = searchRepository.latestSearch.parameters.toMutableMap()
        parameters.remove("q")
        searchRepository.latestSearch = ParametersSearch(parameters.toMap())

        legacyFiltersResetHandler("", latestSubCategoryId ?: latestCategoryId)
        search()
    }

    private fun handleSortingChangeDisposable(viewEvents: Observable<ViewEvent>): Disposable {
        // Each selection keeps the other fields of the current state and only changes the sort
        // type and its badge.
        return viewEvents.ofType(ItemSelectedEvent::class.java)
                .map { it.item as SortItemType }
                .doOnNext { selectedSortItemType ->
                    (mutableViewState.value as? ListingsState)?.let { viewState ->
                        mutableViewState.value = viewState.copy(
                                sortItemType = selectedSortItemType,
                                hideSortBadge = hideBadge(selectedSortItemType)
                        )
                    }
                }
                .subscribe()
    }

    private fun updateSearchParam(parameters: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) {
            parameters[key] = value
        } else {
            parameters.remove(key)
        }
    }

    /**
     * The sort badge is shown only for a sort order other than the default NEWEST_FIRST.
     */
    private fun hideBadge(sortItemType: SortItemType): Boolean {
        return sortItemType == SortItemType.NEWEST_FIRST
    }
}
