/*
 * Drives the filter panel: it loads the current filter, turns each user edit into a new Filter
 * sent through updateFilter, and republishes the server's answer as a FilterUiModel.
 * handleViewEvent routes each event to a handler. Most handlers read currentState.filterUiModel,
 * rebuild a Filter with one or more items changed, set the updating flag around the call, then
 * store the returned filter or set errors and emit an effect. Handlers write only filter and
 * categoryUiModel. A collector started in init combines those with category flows and writes
 * filterUiModel back into state. Price and interval edits run in replaceable delayed jobs, so a
 * burst of changes ends in one request.
 */
package ch.tutti.catalog.ui.filters

import androidx.lifecycle.viewModelScope
import ch.tutti.catalog.domain.usecases.filter.FetchCurrentFilter
import ch.tutti.catalog.domain.usecases.filter.FilterPanelTracker
import ch.tutti.catalog.domain.usecases.filter.InvalidFilterException
import ch.tutti.catalog.domain.usecases.filter.UpdateFilter
import ch.tutti.catalog.domain.usecases.search.SaveUpdatedFilter
import ch.tutti.categories.domain.usecases.categories.CategoryPanelTracker
import ch.tutti.categories.domain.usecases.categories.CategorySelectLocation
import ch.tutti.categories.domain.usecases.categories.GetAllCategories
import ch.tutti.categories.domain.usecases.categories.GetCurrentRecommendedCategories
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.categories.ui.model.MapCategoryUiModel
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.common_domain.entities.IntervalFilterField
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.PricingFilterField
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.core.extensions.exhaustive
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.network.NoInternet
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Starts from a default FiltersScreenState, so filter and filterUiModel are null until the first
 * fetch succeeds. defaultDispatcher is the context the delayed price and interval jobs run on; it
 * can be swapped for a test dispatcher.
 */
internal class FiltersViewModel(
    private val fetchCurrentFilter: FetchCurrentFilter,
    internal val updateFilter: UpdateFilter,
    private val getCurrentRecommendedCategories: GetCurrentRecommendedCategories,
    private val getAllCategories: GetAllCategories,
    private val mapCategoryUiModel: MapCategoryUiModel,
    private val saveUpdatedFilter: SaveUpdatedFilter,
    private val filterPanelTracker: FilterPanelTracker,
    private val categoryPanelTracker: CategoryPanelTracker,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseViewModel2<FiltersScreenState, FilterScreenEvent, FiltersScreenEffect>(
    FiltersScreenState()
) {

    /**
     * Holds the latest delayed price update. Each PriceChanged cancels it before launching a new
     * one, so an update that is still waiting in its delay never reaches updateFilter.
     */
    private var priceChangedJob: Job? = null
    /**
     * Same role as priceChangedJob, for slider and text interval edits.
     */
    private var intervalChangedJob: Job? = null

    init {
        // The observer's collect call suspends for as long as viewModelScope lives, so it needs
        // its own coroutine here rather than running inside a handler.
        viewModelScope.launch {
            observeFilterUiModel()
        }
    }

    /**
     * Navigation events only emit an effect and leave state untouched. Every other event goes to a
     * handler that may change state.
     */
    override suspend fun handleViewEvent(event: FilterScreenEvent) {
        when (event) {
            // Also serves as the retry path after a failed load has set errorContent.
            FilterScreenEvent.FetchCurrentFilter -> handleFetchCurrentFilter()
            is FilterScreenEvent.ToggleItems -> handleToggleItems(event.key, event.values)
            is FilterScreenEvent.ResetFilter -> handleFilterReset(event.key)
            is FilterScreenEvent.PriceChanged -> handlePriceChanged(
                event.key,
                event.freeOnly,
                event.min,
                event.max
            )

            // Clears every item and the selected category, unlike ResetFilter, which clears one
            // item by key.
            FilterScreenEvent.ResetFilters -> handleResetFilters()
            is FilterScreenEvent.IntervalChanged -> handleIntervalChanged(
                event.key,
                event.min,
                event.max
            )

            is FilterScreenEvent.SelectCategory -> handleSelectCategory(
                event.leafCategoryUiModel,
                event.categorySelectLocation
            )

            is FilterScreenEvent.SaveFilter -> handleSaveFilter(event.filterUiModel)
            is FilterScreenEvent.RetryFilterUpdate -> handleRetryFilterUpdate(event.filter)
            is FilterScreenEvent.LocationSettingsChanged -> handleLocationSettingsChanged(
                event.localities,
                event.radius
            )


            // Opening and closing only report to the tracker; closing also emits CloseFilters.
            FilterScreenEvent.ScreenOpened -> handleScreenOpened()
            FilterScreenEvent.ScreenClosed -> handleScreenClosed()
            FilterScreenEvent.BrowseCategoriesClicked -> onNewEffect(
                FiltersScreenEffect.OpenCategories
            )
            is FilterScreenEvent.OpenLocalitiesClicked -> onNewEffect(
                FiltersScreenEffect.OpenLocalities(
                    event.title, event.localities
                )
            )

            is FilterScreenEvent.OpenModalClicked -> onNewEffect(
                FiltersScreenEffect.OpenModal(
                    event.modalFilterUiModel
                )
            )
        }
    }

    /**
     * Builds the category row of the panel from three sources, re-emitting when any one changes. A
     * selected category wins over recommendations, and recommendations win over the plain entry.
     * For example, no selection, two recommendations and 120 categories give
     * RecommendedCategoriesUiModel(120, [both]). With a selection, the same inputs give
     * SelectedCategoryUiModel(120, selection).
     */
    private fun categoryItemUiModelFlow(): Flow<CategoryItemUiModel> {
        val flow1 = getAllCategories()
        val flow2 = getCurrentRecommendedCategories()
        // distinctUntilChanged keeps state changes that leave the category alone, such as the
        // updating flag toggling, from rebuilding the row.
        val flow3 = viewState.map { it.categoryUiModel }.distinctUntilChanged()

        return combine(flow1, flow2, flow3) { allCategories, recommendedCategories, selectedCategories ->
            when {
                // The selected category is taken from the combined value, so it matches the
                // emission that triggered this rebuild.
                selectedCategories != null -> CategoryItemUiModel.SelectedCategoryUiModel(
                    categoriesNumber = allCategories.size,
                    category = selectedCategories
                )

                // A null or empty list falls through to AllCategoriesUiModel. Each recommended
                // category is cast to a leaf model, so a mapping that returns any other kind
                // throws ClassCastException inside this flow.
                recommendedCategories.isNotNullNorEmpty() -> {
                    CategoryItemUiModel.RecommendedCategoriesUiModel(
                        categoriesNumber = allCategories.size,
                        categories = recommendedCategories.orEmpty().map { mapCategoryUiModel(it) as CategoryUiModel.LeafCategoryUiModel }
                    )
                }

                else -> {
                    CategoryItemUiModel.AllCategoriesUiModel(
                        categoriesNumber = allCategories.size
                    )
                }
            }
        }
    }

    /**
     * Keeps filterUiModel in step with the stored filter and the category row. The filter flow
     * drops null filters and repeats, so only a newly stored filter triggers it. onStart fetches
     * the filter first when none is stored yet. The final distinctUntilChanged skips writing an
     * identical UI model back into state.
     */
    private suspend fun observeFilterUiModel() {
        categoryItemUiModelFlow()
            .combineTransform(
                viewState.mapNotNull { it.filter }.distinctUntilChanged()
            ) { categoryItemUiModel, filter ->
                if (currentState.loading.not()) {
                    // Both inputs come from viewState, so when a handler stores a new filter and
                    // category in one copy, combine can briefly pair the new filter with the old
                    // category row. This check drops that pair, and the matching one follows.
                    val isCategorySame = extractCategory(categoryItemUiModel) == currentState.categoryUiModel
                    if (isCategorySame) {
                        emit(toUiModel(filter, categoryItemUiModel))
                    }
                }
            }
            .onStart { if (currentState.filter == null) handleFetchCurrentFilter() }
            .distinctUntilChanged()
            .collect { onNewState(currentState.copy(filterUiModel = it)) }
    }

    /**
     * Only tracking; this handler changes no state.
     */
    private suspend fun handleScreenOpened() {
        filterPanelTracker.trackFilterPanelOpened()
    }

    /**
     * Converts the selected UI category back into a domain Category for tracking. With no
     * selection, the tracker receives null. The close effect is sent only after tracking returns.
     */
    private suspend fun handleScreenClosed() {
        val categoryUiModel = currentState.categoryUiModel
        val category = if (categoryUiModel != null) {
            Category(
                id = categoryUiModel.id,
                name = categoryUiModel.name,
                parentCategoryInfo = categoryUiModel.parentCategoryInfo
            )
        } else {
            null
        }
        filterPanelTracker.trackFilterPanelClosed(category)

        onNewEffect(
            FiltersScreenEffect.CloseFilters
        )
    }

    /**
     * Resends exactly the filter carried by an earlier ShowErrorUpdatingFilter effect, with no
     * category id. It touches neither applyAvailable nor errors, unlike the edit handlers.
     */
    private suspend fun handleRetryFilterUpdate(filter: Filter) {
        onNewState(currentState.copy(updating = true))
        val result = updateFilter(filter)
        // updating is cleared before the result is inspected, so every branch ends with the
        // spinner off.
        onNewState(currentState.copy(updating = false))
        when {
            result.isSuccess -> {
                onNewState(currentState.copy(filter = result.getOrNull()))
            }

            result.exceptionOrNull() is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
            else -> onNewEffect(FiltersScreenEffect.ShowErrorUpdatingFilter(filter))
        }
    }

    /**
     * Saves the filter from the UI model the screen passes in, not from state. Only an explicitly
     * selected category is saved; the all-categories and recommended rows both save with no
     * category.
     */
    private suspend fun handleSaveFilter(filterUiModel: FilterUiModel) {
        val filter = Filter(
            items = filterUiModel.filters.map { it.filterItem },
            totalResults = filterUiModel.resultsNumber,
            searchToken = filterUiModel.searchToken
        )
        // The when over the three row variants is exhaustive, so adding a variant makes this fail
        // to compile until it is handled.
        val category = filterUiModel.categoryItemUiModel.let {
            when (it) {
                is CategoryItemUiModel.AllCategoriesUiModel -> null
                is CategoryItemUiModel.RecommendedCategoriesUiModel -> null
                is CategoryItemUiModel.SelectedCategoryUiModel -> Category(
                    id = it.category.id,
                    name = it.category.name,
                    parentCategoryInfo = it.category.parentCategoryInfo
                )
            }
        }
        onNewState(currentState.copy(updating = true))
        saveUpdatedFilter(
            filter = filter,
            selectedCategory = category
        )

        // Tracking happens after the save, and the listings screen then receives the search token
        // and the category id, which is null when no category is selected.
        filterPanelTracker.trackFiltersApplied(category, filter)
        onNewEffect(
            FiltersScreenEffect.DeliverResultToListingsScreen(
                searchToken = filter.searchToken,
                category?.id
            )
        )
    }

    /**
     * Asks the server for the current items under the chosen leaf category. On success, the filter
     * and the category go into state in one copy, so the observer's category check can match them.
     * On failure, the previous category stays in place.
     */
    private suspend fun handleSelectCategory(
        leafCategoryUiModel: CategoryUiModel.LeafCategoryUiModel,
        categorySelectLocation: CategorySelectLocation
    ) {
        // Ignored until the first UI model has been built, because there are no items to send yet.
        val filterUiModel = currentState.filterUiModel ?: return
        val filter = Filter(
            items = filterUiModel.filters.map { it.filterItem },
            totalResults = filterUiModel.resultsNumber,
            searchToken = filterUiModel.searchToken,
        )
        onNewState(currentState.copy(updating = true))
        val result = updateFilter(filter, leafCategoryUiModel.id.value)
        onNewState(currentState.copy(updating = false))


        // Clearing errors here drops validation messages left by an earlier invalid edit.
        if (result.isSuccess) {
            onNewState(
                currentState.copy(
                    filter = result.getOrNull(),
                    categoryUiModel = leafCategoryUiModel,
                    applyAvailable = true,
                    errors = emptyMap()
                )
            )
            categoryPanelTracker.trackLeafCategorySelected(
                Category(
                    id = leafCategoryUiModel.id,
                    name = leafCategoryUiModel.name,
                    parentCategoryInfo = leafCategoryUiModel.parentCategoryInfo
                ), categorySelectLocation
            )
        } else {
            // InvalidFilterException carries per-field errors to show. Any other failure clears
            // errors and either reports no connection or offers a retry with the same leaf and
            // location.
            when (val e = result.exceptionOrNull()) {
                is InvalidFilterException -> onNewState(
                    currentState.copy(
                        applyAvailable = false,
                        errors = e.filterErrors
                    )
                )

                else -> {
                    onNewState(currentState.copy(applyAvailable = false, errors = emptyMap()))
                    when (e) {
                        is NoInternet -> {
                            onNewEffect(FiltersScreenEffect.ShowNoInternet)
                        }

                        else -> {
                            onNewEffect(
                                FiltersScreenEffect.ShowErrorSelectingCategory(
                                    leafCategoryUiModel = leafCategoryUiModel,
                                    categorySelectLocation = categorySelectLocation
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * An unknown key, or an item that already has no value set, sends no request.
     */
    private suspend fun handleFilterReset(key: String) {
        val filterUiModel = currentState.filterUiModel ?: return
        filterUiModel.filters.find { it.filterItem.name == key }?.let { filterItemUiModel ->
            if (filterItemUiModel.hasValueSet) {
                resetFilter(key)
            }
        }
    }

    /**
     * The toggle is sent to the server with the current category, as the other edits are
     * (toggleFilterItems), so the count and the search token follow.
     */
    private suspend fun handleToggleItems(
        key: String,
        values: List<String>
    ) {
        val filterUiModel = currentState.filterUiModel ?: return
        toggleFilterItems(filterUiModel, key, values)
    }

    /**
     * Replaces only the item at the matching index with its cleared copy and keeps the others
     * unchanged. For example, items [price 10–50, colour red] reset by the colour key become
     * [price 10–50, colour none]. The current category is sent with them.
     */
    private suspend fun resetFilter(key: String) {
        val filterUiModel = currentState.filterUiModel ?: return
        val index = filterUiModel.filters.indexOfFirst { it.filterItem.name == key }.takeIf { it >= 0 } ?: return
        val filterInteractorUiModel = reset(filterUiModel.filters[index])
        val filterInteractorUiModels = filterUiModel.filters.toMutableList()
            .apply { set(index, filterInteractorUiModel) }.map { it.filterItem }
        val filter = Filter(
            items = filterInteractorUiModels,
            totalResults = filterUiModel.resultsNumber,
            searchToken = filterUiModel.searchToken,
        )

        // Sending the category id keeps the result count scoped to the selected category.
        val categoryId = currentState.categoryUiModel?.id
        onNewState(currentState.copy(updating = true))
        val result = updateFilter(filter, categoryId?.value)
        onNewState(currentState.copy(updating = false))

        if (result.isSuccess) {
            onNewState(
                currentState.copy(
                    filter = result.getOrNull(),
                    applyAvailable = true,
                    errors = emptyMap()
                )
            )
        } else {
            // Apply is disabled for every failure before the branch decides what to show.
            onNewState(currentState.copy(applyAvailable = false))
            when (val e = result.exceptionOrNull()) {
                is InvalidFilterException -> onNewState(
                    currentState.copy(
                        filter = result.getOrNull(),
                        errors = e.filterErrors
                    )
                )

                is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                else -> onNewEffect(FiltersScreenEffect.ShowErrorResettingFilter(key))

            }
        }
    }

    /**
     * Not suspending: the work runs in a new job that replaces any pending one. The item is
     * matched by both pricing type and key. The delay applies only when min or max differs from
     * the stored value. Stored 10–50 with an event of 10–60 waits 300 ms. A freeOnly change with
     * the same bounds is sent at once.
     */
    private fun handlePriceChanged(
        key: String,
        freeOnly: Boolean,
        min: Float?,
        max: Float?
    ) {
        priceChangedJob?.cancel()
        priceChangedJob = viewModelScope.launch(defaultDispatcher) {
            // State is read inside the job, so the comparison uses whatever UI model is current
            // when the job starts.
            val filterUiModel = currentState.filterUiModel ?: return@launch
            val index =
                filterUiModel.filters.indexOfFirst { it is FilterItemUiModel.PricingFilterUiModel && it.filterItem.name == key }
                    .takeIf { it >= 0 } ?: return@launch
            val pricingFilterUiModel = (filterUiModel.filters[index] as FilterItemUiModel.PricingFilterUiModel)

            val minMaxChanged = min != pricingFilterUiModel.filterItem.value?.min ||
                    max != pricingFilterUiModel.filterItem.value?.max
            if (minMaxChanged) {
                delay(300)
            }
            val newPricingField = PricingFilterField(
                freeOnly = freeOnly,
                min = min,
                max = max,
            )

            // When the item already has a value, it is copied so its other fields survive. An item
            // without one gets a fresh PricingFilterField.
            val filterInteractorUiModel =
                pricingFilterUiModel.copy(
                    filterItem = pricingFilterUiModel.filterItem.copy(
                        value = pricingFilterUiModel.filterItem.value?.copy(
                            freeOnly = freeOnly,
                            min = min,
                            max = max,
                        ) ?: newPricingField
                    )
                )
            val filterInteractorUiModels =
                filterUiModel.filters.toMutableList()
                    .apply { set(index, filterInteractorUiModel) }.map { it.filterItem }

            val filter = Filter(
                items = filterInteractorUiModels,
                totalResults = filterUiModel.resultsNumber,
                searchToken = filterUiModel.searchToken,
            )

            onNewState(currentState.copy(updating = true))
            val categoryId = currentState.categoryUiModel?.id
            val result = updateFilter(filter, categoryId?.value)
            onNewState(currentState.copy(updating = false))

            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        filter = result.getOrNull(),
                        applyAvailable = true,
                        errors = emptyMap()
                    )
                )
            } else {
                // On a validation failure, the locally built filter is stored, so the screen keeps
                // showing the entered prices next to their errors.
                when (val e = result.exceptionOrNull()) {
                    is InvalidFilterException -> onNewState(
                        currentState.copy(
                            filter = filter,
                            errors = e.filterErrors,
                            updating = false,
                            applyAvailable = false
                        )
                    )

                    else -> {
                        onNewState(currentState.copy(applyAvailable = false))
                        when (e) {
                            is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                            else -> onNewEffect(FiltersScreenEffect.ShowErrorUpdatingFilter(filter = filter))
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the price handler, this always waits 300 ms before reading state. A burst of slider
     * moves therefore sends only the last values, read after the pause.
     */
    private fun handleIntervalChanged(
        key: String, min: Float?, max: Float?
    ) {
        intervalChangedJob?.cancel()
        intervalChangedJob = viewModelScope.launch(defaultDispatcher) {
            delay(300)
            val filterUiModel = currentState.filterUiModel ?: return@launch
            val index =
                filterUiModel.filters.indexOfFirst {
                    // Matching on both name and interval type keeps a non-interval item with the
                    // same name from being picked.
                    it.filterItem.name == key && it.filterItem is FilterItem.IntervalFilter
                }
                    .takeIf { it >= 0 } ?: return@launch

            // Slider fields always exist and are copied. Text interval fields may be missing, so a
            // missing side is created from the new value.
            val filterInteractorUiModel = when (val pricingFilterUiModel = filterUiModel.filters[index]) {
                is FilterItemUiModel.SliderFilterUiModel -> pricingFilterUiModel.copy(
                    pricingFilterUiModel.filterItem.copy(
                        min = pricingFilterUiModel.filterItem.min.copy(value = min),
                        max = pricingFilterUiModel.filterItem.max.copy(value = max)
                    )
                )

                is FilterItemUiModel.TextIntervalFilterUiModel -> pricingFilterUiModel.copy(
                    pricingFilterUiModel.filterItem.copy(
                        min = pricingFilterUiModel.filterItem.min?.copy(value = min)
                            ?: newIntervalField(min),
                        max = pricingFilterUiModel.filterItem.max?.copy(value = max)
                            ?: newIntervalField(max)
                    )
                )

                else -> error("")
            }.exhaustive

            // The edited item replaces the old one at the same index, so item order sent to the
            // server is unchanged.
            val filterInteractorUiModels = filterUiModel.filters.toMutableList()
                .apply { set(index, filterInteractorUiModel) }.map { it.filterItem }

            val filter = Filter(
                items = filterInteractorUiModels,
                totalResults = filterUiModel.resultsNumber,
                searchToken = filterUiModel.searchToken,
            )

            onNewState(currentState.copy(updating = true))
            val categoryId = currentState.categoryUiModel?.id
            val result = updateFilter(filter, categoryId?.value)
            onNewState(currentState.copy(updating = false))

            if (result.isSuccess) {
                onNewState(
                    currentState.copy(
                        filter = result.getOrNull(),
                        applyAvailable = true,
                        errors = emptyMap()
                    )
                )
            } else {
                // As with prices, a validation failure keeps the entered bounds in state, so the
                // errors show next to them.
                when (val e = result.exceptionOrNull()) {
                    is InvalidFilterException -> onNewState(
                        currentState.copy(
                            filter = filter,
                            errors = e.filterErrors,
                            applyAvailable = false,
                        )
                    )

                    else -> {
                        onNewState(currentState.copy(applyAvailable = false, errors = emptyMap()))
                        when (e) {
                            is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                            else -> onNewEffect(FiltersScreenEffect.ShowErrorUpdatingFilter(filter = filter))
                        }

                    }
                }
            }
        }
    }

    /**
     * Applies new localities and/or radius to every location item and sends the result with the
     * current category. An event carrying neither sends no request.
     */
    private suspend fun handleLocationSettingsChanged(
        localities: List<Locality>?,
        radius: Int?
    ) {
        if (localities == null && radius == null) return
        val filterUiModel = currentState.filterUiModel ?: return
        val updatedFilters = filterUiModel.filters.map { it.filterItem }.map { filterItem ->
            when (filterItem) {
                is FilterItem.LocationFilter -> {
                    when {
                        // A radius is kept only with exactly one locality and a value above zero.
                        // One locality with radius 10 keeps 10. Two localities with radius 10, or
                        // one locality with radius 0, give null.
                        localities != null && radius != null -> {
                            filterItem.copy(
                                selectedLocalities = localities,
                                selectedRadius = if (localities.size == 1 && radius > 0) radius else null
                            )
                        }
                        // Localities only: a single locality keeps the existing radius, and
                        // several drop it.
                        localities != null && radius == null -> {
                            filterItem.copy(
                                selectedLocalities = localities,
                                selectedRadius = if (localities.size == 1) filterItem.selectedRadius else null
                            )
                        }
                        // Radius only: it applies when the item already has exactly one locality
                        // and the value is above zero; otherwise the radius is cleared.
                        radius != null -> {
                            filterItem.copy(
                                selectedRadius = if (filterItem.selectedLocalities.size == 1 && radius > 0) radius else null
                            )
                        }
                        else -> filterItem
                    }
                }
                else -> filterItem
            }
        }
        val filter = Filter(
            items = updatedFilters,
            totalResults = filterUiModel.resultsNumber,
            searchToken = filterUiModel.searchToken,
        )

        val categoryId = currentState.categoryUiModel?.id
        onNewState(currentState.copy(updating = true))
        val result = updateFilter(filter, categoryId?.value)
        onNewState(currentState.copy(updating = false))

        if (result.isSuccess) {
            onNewState(
                currentState.copy(
                    filter = result.getOrNull(),
                    applyAvailable = true,
                    errors = emptyMap()
                )
            )
        } else {
            when (val e = result.exceptionOrNull()) {
                is InvalidFilterException -> onNewState(
                    currentState.copy(
                        filter = result.getOrNull(),
                        errors = e.filterErrors,
                        applyAvailable = false,
                    )
                )
                else -> {
                    onNewState(currentState.copy(applyAvailable = false))
                    when (e) {
                        is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                        else -> onNewEffect(FiltersScreenEffect.ShowErrorUpdatingFilter(filter = filter))
                    }
                }
            }
        }
    }

    /**
     * Clears every item and sends no category id. On success, the selected category is removed
     * from state too.
     */
    private suspend fun handleResetFilters() {
        val filterUiModel = currentState.filterUiModel ?: return

        val filters = filterUiModel.filters.map { reset(it) }.map { it.filterItem }
        val filter = Filter(
            items = filters,
            totalResults = filterUiModel.resultsNumber,
            searchToken = filterUiModel.searchToken,
        )

        onNewState(currentState.copy(updating = true))
        // null asks for results across all categories, matching categoryUiModel being cleared on
        // success.
        val result = updateFilter(filter, null)
        onNewState(currentState.copy(updating = false))

        if (result.isSuccess) {
            onNewState(
                currentState.copy(
                    filter = result.getOrNull(),
                    categoryUiModel = null,
                    applyAvailable = true,
                    errors = emptyMap()
                )
            )

            // Both tracking calls run only after a successful reset.
            filterPanelTracker.trackCategorySelectionCleared()
            filterPanelTracker.trackAllCategoriesSelected()
        } else {
            when (val e = result.exceptionOrNull()) {
                is InvalidFilterException -> onNewState(
                    currentState.copy(
                        filter = filter,
                        errors = e.filterErrors,
                        applyAvailable = false,
                    )
                )

                else -> {
                    onNewState(currentState.copy(applyAvailable = false))
                    when (e) {
                        is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                        else -> onNewEffect(FiltersScreenEffect.ShowErrorResettingFilters)
                    }
                }
            }
        }
    }

    /**
     * Loads the stored filter and category. loading and the new filter are set in one copy, so the
     * observer's loading check passes when this filter reaches it. On failure, errorContent shows
     * the error view and an effect names the cause.
     */
    private suspend fun handleFetchCurrentFilter() {
        // errorContent is cleared up front, so a retry hides the previous error view while
        // loading.
        onNewState(currentState.copy(loading = true, errorContent = false))
        val result = fetchCurrentFilter()
        if (result.isSuccess) {
            val getCurrentFilterOutput = result.getOrNull()
            val filter = getCurrentFilterOutput?.filter
            val token = filter?.searchToken
            val categoryFilter =
                getCurrentFilterOutput?.selectedCategory?.let(mapCategoryUiModel::invoke)
            onNewState(
                currentState.copy(
                    filter = filter,
                    categoryUiModel = categoryFilter,
                    activeSearchToken = token,
                    loading = false,
                )
            )
        } else {
            onNewState(currentState.copy(loading = false, errorContent = true))
            when (result.exceptionOrNull()) {
                is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                else -> onNewEffect(FiltersScreenEffect.ShowErrorFetchingFilter)
            }
        }
    }

    /**
     * Resets the wrapped item and puts it back in the same wrapper. Each cast matches the item
     * type that toUiModel pairs with that wrapper; the switch wraps a single-select item, like the
     * modal single select.
     */
    private fun reset(filterItemUiModel: FilterItemUiModel) =
        when (filterItemUiModel) {
            is FilterItemUiModel.ModalFilterUiModel.ModalCheckboxUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.SelectableFilter.MultiSelectFilter
            )

            is FilterItemUiModel.ModalFilterUiModel.ModalSingleSelectUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.SelectableFilter.SingleSelectFilter
            )

            is FilterItemUiModel.PricingFilterUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.PricingFilter
            )

            is FilterItemUiModel.SliderFilterUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.IntervalFilter.SliderIntervalFilter
            )

            is FilterItemUiModel.SwitchFilterUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.SelectableFilter.SingleSelectFilter
            )

            is FilterItemUiModel.TextIntervalFilterUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.IntervalFilter.TextIntervalFilter
            )

            is FilterItemUiModel.LocationFilterUiModel -> filterItemUiModel.copy(
                filterItem = reset(
                    filterItemUiModel.filterItem
                ) as FilterItem.LocationFilter
            )
        }.exhaustive

    /**
     * Clears chosen values but keeps each item's definition, such as interval fields and option
     * lists. A pricing item with no value stays without one. Otherwise freeOnly is turned off and
     * the two following fields, given by position, are set to null.
     */
    private fun reset(filterItem: FilterItem) = when (filterItem) {
        is FilterItem.IntervalFilter.SliderIntervalFilter -> filterItem.copy(
            min = filterItem.min.copy(value = null), max = filterItem.max.copy(value = null)
        )

        is FilterItem.IntervalFilter.TextIntervalFilter -> filterItem.copy(
            min = filterItem.min?.copy(value = null), max = filterItem.max?.copy(value = null)
        )

        is FilterItem.PricingFilter -> filterItem.copy(
            value = filterItem.value?.copy(
                freeOnly = false,
                null,
                null
            )
        )


        is FilterItem.SelectableFilter.MultiSelectFilter -> filterItem.copy(selectedOptions = listOf())
        is FilterItem.SelectableFilter.SingleSelectFilter -> filterItem.copy(
            selectedOption = null
        )

        is FilterItem.LocationFilter -> filterItem.copy(
            selectedLocalities = emptyList(),
            selectedRadius = null
        )
    }.exhaustive

    /**
     * The category row is passed in rather than read from state, so the model holds the same row
     * the observer checked.
     */
    private fun toUiModel(
        filter: Filter,
        categoryFilter: CategoryItemUiModel,
    ) = FilterUiModel(
        filters = filter.items.map(::toUiModel),
        resultsNumber = filter.totalResults,
        searchToken = filter.searchToken,
        categoryItemUiModel = categoryFilter
    )

    /**
     * Each item type maps to one wrapper; single selects and locations go through helpers.
     */
    private fun toUiModel(
        filterItem: FilterItem,
    ) = when (filterItem) {
        is FilterItem.IntervalFilter.SliderIntervalFilter -> FilterItemUiModel.SliderFilterUiModel(
            filterItem
        )

        is FilterItem.IntervalFilter.TextIntervalFilter -> FilterItemUiModel.TextIntervalFilterUiModel(
            filterItem
        )

        is FilterItem.PricingFilter -> FilterItemUiModel.PricingFilterUiModel(filterItem)

        is FilterItem.SelectableFilter.MultiSelectFilter -> FilterItemUiModel.ModalFilterUiModel.ModalCheckboxUiModel(
            filterItem
        )

        is FilterItem.SelectableFilter.SingleSelectFilter -> computeSingleSelectFilterUiModel(
            filterItem
        )

        is FilterItem.LocationFilter -> computeLocationFilterUiModel(filterItem)
    }

    /**
     * Exactly one option gives an on/off switch. Any other count, zero included, gives a modal
     * list.
     */
    private fun computeSingleSelectFilterUiModel(singleSelectFilter: FilterItem.SelectableFilter.SingleSelectFilter): FilterItemUiModel =
        if (singleSelectFilter.options.size == 1) {
            FilterItemUiModel.SwitchFilterUiModel(singleSelectFilter)
        } else {
            val modalSingleSelectUiModel =
                FilterItemUiModel.ModalFilterUiModel.ModalSingleSelectUiModel(singleSelectFilter)
            modalSingleSelectUiModel
        }

    private fun computeLocationFilterUiModel(locationFilter: FilterItem.LocationFilter): FilterItemUiModel.LocationFilterUiModel {
        return FilterItemUiModel.LocationFilterUiModel(locationFilter)
    }

    /**
     * Builds a field holding only the given value, used when a text interval had no field on that
     * side.
     */
    private fun newIntervalField(value: Float?) = IntervalFilterField("", value, null)

    /**
     * Reads only changedValues.first(), so an empty list throws NoSuchElementException. Picking a
     * new value selects it. Picking the selected value again clears it only when there is a single
     * option (a switch turning off); with several options, the selection stays.
     */
    internal fun FilterItem.SelectableFilter.SingleSelectFilter.toggle(changedValues: List<String>) =
        copy(
            selectedOption = with(selectedOption) {
                when {
                    this == null -> changedValues.first()
                    this != changedValues.first() -> changedValues.first()
                    // Deselecting is only possible when there is a single option
                    else -> when {
                        options.size > 1 -> selectedOption
                        else -> null
                    }
                }
            }
        )

    /**
     * Each value in changedValues flips its membership in selectedOptions.
     */
    internal fun FilterItem.SelectableFilter.MultiSelectFilter.toggle(changedValues: List<String>) =
        copy(selectedOptions = selectedOptions.toggleList(changedValues))

    /**
     * Both passes check membership against the original list, so a value is removed or added,
     * never both. For example, [a, b] toggled with [b, c] loses b and gains c, giving [a, c]. A
     * value repeated in changedValues is acted on once per repetition.
     */
    private fun <T> List<T>.toggleList(changedValues: List<T>): List<T> {
        return toMutableList().apply {
            changedValues.forEach {
                if (this@toggleList.contains(it))
                    remove(it)
            }
            changedValues.forEach {
                if (!this@toggleList.contains(it))
                    add(it)
            }
        }
    }

    /**
     * Only an explicit selection yields a category; both other rows map to null, the same value a
     * state with no selected category holds.
     */
    private fun extractCategory(categoryItemUiModel: CategoryItemUiModel): CategoryUiModel? {
        return when (categoryItemUiModel) {
            is CategoryItemUiModel.AllCategoriesUiModel -> null
            is CategoryItemUiModel.RecommendedCategoriesUiModel -> null
            is CategoryItemUiModel.SelectedCategoryUiModel -> categoryItemUiModel.category
        }
    }
}
