/*
 * Drives a category selection screen. On creation it starts collecting all categories and the
 * recommended categories, maps each list to UI models on the computation dispatcher, and stores
 * the pair in screen state. Clicks become one-shot effects: deliver a chosen leaf, open a parent,
 * or go back. Opening the screen is tracked each time and triggers one refresh, which sets loading
 * and error flags and reports failures as an effect.
 */
package ch.tutti.categories.ui

import androidx.lifecycle.viewModelScope
import ch.tutti.categories.domain.usecases.categories.CategoryPanelTracker
import ch.tutti.categories.domain.usecases.categories.GetAllCategories
import ch.tutti.categories.domain.usecases.categories.GetCurrentRecommendedCategories
import ch.tutti.categories.domain.usecases.categories.RefreshAllCategories
import ch.tutti.categories.ui.CategoriesEffect.DeliverResult
import ch.tutti.categories.ui.CategoriesEffect.NavigateBack
import ch.tutti.categories.ui.CategoriesEffect.NavigateToParentCategory
import ch.tutti.categories.ui.CategoriesEffect.ShowError
import ch.tutti.categories.ui.CategoriesEffect.ShowNoInternet
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.categories.ui.model.MapCategoryUiModel
import ch.tutti.data.network.NoInternet
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * computationDispatcher is applied through flowOn, so it only moves the upstream fetching and
 * mapping; state updates still run in viewModelScope's context.
 */
class CategoriesViewModel(
    private val getAllCategories: GetAllCategories,
    private val getCurrentRecommendedCategories: GetCurrentRecommendedCategories,
    private val refreshAllCategories: RefreshAllCategories,
    private val mapCategoryUiModel: MapCategoryUiModel,
    private val categoryPanelTracker: CategoryPanelTracker,
    private val computationDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseViewModel2<CategoryScreenState, CategoriesEvent, CategoriesEffect>(
    CategoryScreenState()
) {

    // Categories are refreshed only on the first ScreenOpened event
    private var hasScreenOpenedEventBeenHandled = false

    init {
        // Collection lasts as long as viewModelScope, so state is rewritten whenever either source
        // emits again.
        viewModelScope.launch {
            observeCategoriesChanges()
        }
    }

    private suspend fun observeCategoriesChanges() {
        // combine emits only after both flows have emitted once, so categoriesDataUiModel stays at its
        // initial empty lists until all categories and recommendations have each arrived.
        // collectLatest drops a pending state update when newer data comes in.
        combine(
            getDistinctCategories(),
            getDistinctRecommendedLeafCategories()
        ) { allCategories, recommendedCategories ->
            CategoriesDataUiModel(allCategories, recommendedCategories)
        }.collectLatest { model ->
            onNewState(currentState.copy(categoriesDataUiModel = model))
        }
    }

    override suspend fun handleViewEvent(event: CategoriesEvent): Unit = when (event) {
        is CategoriesEvent.LeafCategoryClicked -> onNewEffect(DeliverResult(event.leafCategoryUiModel))
        is CategoriesEvent.ParentCategoryClicked ->
            onNewEffect(NavigateToParentCategory(event.parentCategoryUiModel))
        CategoriesEvent.BackClicked -> onNewEffect(NavigateBack)
        CategoriesEvent.ScreenOpened -> handleScreenOpened()
    }

    /**
     * Tracking runs on every ScreenOpened event, but the refresh runs only on the first one.
     */
    private suspend fun handleScreenOpened() {
        categoryPanelTracker.trackCategoryPanelOpened()
        if (!hasScreenOpenedEventBeenHandled) {
            doRefreshAllCategories()
            // The flag is set after the refresh returns, whether it succeeded or failed, so later
            // ScreenOpened events do not retry a failed refresh.
            hasScreenOpenedEventBeenHandled = true
        }
    }

    private suspend fun doRefreshAllCategories() {
        // error is cleared here so an error from an earlier attempt is not shown while this
        // refresh is loading.
        onNewState(currentState.copy(loading = true, error = false))
        // The refresh returns a Result, and apply lets the branches read isSuccess, isFailure and
        // exceptionOrNull from it; only one of the two branches matches.
        refreshAllCategories().apply {
            when {
                isSuccess -> onNewState(currentState.copy(loading = false))
                isFailure -> {
                    onNewState(currentState.copy(loading = false, error = true))

                    // A NoInternet failure becomes ShowNoInternet without logging; any other
                    // exception is logged and becomes ShowError.
                    when (exceptionOrNull()) {
                        is NoInternet -> onNewEffect(ShowNoInternet)
                        else -> {
                            logger.error("Error", exceptionOrNull())
                            onNewEffect(ShowError)
                        }
                    }
                }
            }
        }
    }

    /**
     * distinctUntilChanged skips remapping when the source re-emits an equal list.
     */
    private fun getDistinctCategories(): Flow<List<CategoryUiModel>> = getAllCategories()
        .distinctUntilChanged()
        .map { it.map(mapCategoryUiModel::invoke) }
        .flowOn(computationDispatcher)

    /**
     * A null recommendation list becomes empty, and any recommendation that maps to a non-leaf
     * model is dropped, so only leaves can be recommended.
     */
    private fun getDistinctRecommendedLeafCategories(): Flow<List<CategoryUiModel.LeafCategoryUiModel>> =
        getCurrentRecommendedCategories()
            .distinctUntilChanged()
            .map { it.orEmpty().map(mapCategoryUiModel::invoke).filterIsInstance<CategoryUiModel.LeafCategoryUiModel>() }
            .flowOn(computationDispatcher)

    /**
     * Holds the latest pair from combine; both lists default to empty.
     */
    data class CategoriesDataUiModel(
        val allCategories: List<CategoryUiModel> = emptyList(),
        val recommendedCategories: List<CategoryUiModel.LeafCategoryUiModel> = emptyList(),
    )
}
