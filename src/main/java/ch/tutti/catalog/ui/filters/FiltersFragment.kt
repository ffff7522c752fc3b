/*
 * Hosts the Compose filter screen inside a fragment and turns the view model's one-off effects
 * into navigation, activity results and state-bar messages. Screen state flows from the view model
 * through collectViewState into FilterScreen, and user input goes back as events through
 * onNewEvent. Child destinations for categories, localities and modal selection hand results back
 * through the nav controller under string keys, and observeNavigationResults turns those results
 * into events again. Each error effect shows a retry prompt whose action re-sends the failed
 * event, rebuilt from data carried in the effect.
 */
package ch.tutti.catalog.ui.filters

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.catalog.R
import ch.tutti.categories.domain.usecases.categories.CategorySelectLocation
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.Locality
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.modal.ModalOption
import ch.tutti.ui.components.modal.ModalScreenParams
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class FiltersFragment :
    BaseFragment2<FiltersScreenState, FilterScreenEvent, FiltersScreenEffect>() {

    override val viewModel by viewModel<FiltersViewModel>()
    /**
     * Resolved on first use, not at construction. It calls requireActivity, so first use must
     * happen while the fragment is attached. The state bar is bound to the activity's
     * nav_host_fragment view.
     */
    private val stateBar: StateBar by inject { parametersOf(requireActivity().findViewById<View>(R.id.nav_host_fragment)) }

    /**
     * Lazy so getString runs only after the fragment has a context. The string is then cached for
     * later retry prompts.
     */
    private val retryText by lazy { getString(R.string.retry) }
    private val somethingWentWrongText by lazy { getString(R.string.something_went_wrong) }

    override fun handleEffect(effect: FiltersScreenEffect) {
        when (effect) {
            is FiltersScreenEffect.DeliverResultToListingsScreen -> launchListingsScreen(effect)
            // Finishes the activity without setting a result, unlike
            // DeliverResultToListingsScreen.
            FiltersScreenEffect.CloseFilters -> requireActivity().finish()
            is FiltersScreenEffect.OpenLocalities -> {
                // The generated direction takes the localities as an array, so the list is
                // converted here.
                findNavController().navigate(
                    FiltersFragmentDirections.actionFiltersFragmentToSelectLocalitiesFragment(
                        effect.localities.toTypedArray(),
                        effect.title,
                    ),
                )
            }
            FiltersScreenEffect.OpenCategories -> {
                findNavController().navigate(FiltersFragmentDirections.actionFiltersFragmentToCategoriesFragment())
            }
            is FiltersScreenEffect.OpenModal -> {
                // Both modal kinds map every filter option to a ModalOption that keeps only the
                // label and value. Checkbox params carry the list of selected options, and
                // single-select params carry one selected option. The filter name is passed along
                // so the value returned under "modal-filter-key" can be matched back in
                // ToggleItems.
                val params = when (val model = effect.modalFilterUiModel) {
                    is FilterItemUiModel.ModalFilterUiModel.ModalCheckboxUiModel -> {
                        ModalScreenParams.ModalCheckboxParams(
                            model.filterItem.name,
                            model.filterItem.label,
                            model.filterItem.options.map { option ->
                                ModalOption(null, option.label, option.value, null)
                            },
                            model.filterItem.selectedOptions,
                        )
                    }
                    is FilterItemUiModel.ModalFilterUiModel.ModalSingleSelectUiModel -> {
                        ModalScreenParams.ModalSingleSelectParams(
                            model.filterItem.name,
                            model.filterItem.label,
                            model.filterItem.options.map { option ->
                                ModalOption(null, option.label, option.value, null)
                            },
                            model.filterItem.selectedOption,
                        )
                    }
                }
                findNavController().navigate(
                    FiltersFragmentDirections.actionFiltersToModalSelectNavGraph(params),
                )
            }
            FiltersScreenEffect.ShowErrorFetchingFilter -> {
                // Retrying re-sends FetchCurrentFilter, so a failed load can be repeated without
                // leaving the screen.
                showSomethingWentWrongRetry {
                    viewModel.onNewEvent(FilterScreenEvent.FetchCurrentFilter)
                }
            }
            is FiltersScreenEffect.ShowErrorResettingFilter -> {
                showSomethingWentWrongRetry {
                    viewModel.onNewEvent(
                        FilterScreenEvent.ResetFilter(effect.key),
                    )
                }
            }
            FiltersScreenEffect.ShowErrorResettingFilters -> {
                showSomethingWentWrongRetry {
                    viewModel.onNewEvent(FilterScreenEvent.ResetFilters)
                }
            }
            FiltersScreenEffect.ShowNoInternet -> {
                // A missing connection gets a plain error with no retry action, unlike the other
                // failure effects.
                stateBar.showError(resId = R.string.no_internet_connection)
            }
            is FiltersScreenEffect.ShowErrorSelectingCategory -> {
                showSomethingWentWrongRetry {
                    viewModel.onNewEvent(
                        FilterScreenEvent.SelectCategory(
                            effect.leafCategoryUiModel,
                            effect.categorySelectLocation,
                        ),
                    )
                }
            }
            is FiltersScreenEffect.ShowErrorUpdatingFilter -> {
                showSomethingWentWrongRetry {
                    viewModel.onNewEvent(
                        FilterScreenEvent.RetryFilterUpdate(effect.filter),
                    )
                }
            }
        }
    }

    /**
     * The extras keys "filter_search_token" and "selected_category_id" form the data the caller
     * receives along with result code 1. The activity then finishes, so this screen closes once
     * the result is delivered.
     */
    private fun launchListingsScreen(effect: FiltersScreenEffect.DeliverResultToListingsScreen) {
        Intent().apply {
            putExtra("filter_search_token", effect.searchToken)
            putExtra("selected_category_id", effect.selectedCategoryId)
        }.also { intent ->
            requireActivity().apply {
                setResult(1, intent)
                finish()
            }
        }
    }

    /**
     * All retry prompts share the same message and button text. Only the action differs between
     * them.
     */
    private fun showSomethingWentWrongRetry(action: () -> Unit) {
        stateBar.showConfirmation(somethingWentWrongText, actionString = retryText, action = action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is a ComposeView, so no XML layout is inflated for this fragment.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Delegating to the collected state recomposes FilterScreen whenever the view
                    // model emits a new state. The trailing lambda forwards each UI event to the
                    // view model unchanged.
                    val state by viewModel.collectViewState()
                    FilterScreen(screenState = state) {
                        viewModel.onNewEvent(it)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here because they bind to viewLifecycleOwner, which exists only
        // once the view has been created.
        observeNavigationResults()
    }

    private fun observeNavigationResults() {
        findNavController().apply {
            // Each key and type parameter must match what the child destination stores. A mismatch
            // means the result is never delivered. Category picks from here are always reported
            // with the CATEGORY_PANEL location.
            observeChildResult<CategoryUiModel.LeafCategoryUiModel>(
                viewLifecycleOwner,
                key = "leaf-category-arg",
            ) {
                viewModel.onNewEvent(
                    FilterScreenEvent.SelectCategory(it, CategorySelectLocation.CATEGORY_PANEL),
                )
            }
            observeChildResult<List<Locality>>(
                viewLifecycleOwner,
                key = "selected-localities-key",
            ) {
                viewModel.onNewEvent(FilterScreenEvent.LocationSettingsChanged(it))
            }
            // The Pair is destructured into the filter name and its chosen option values, which
            // become a single ToggleItems event.
            observeChildResult<Pair<String, List<String>>>(
                viewLifecycleOwner,
                key = "modal-filter-key",
            ) { (filterName, selectedOptions) ->
                viewModel.onNewEvent(
                    FilterScreenEvent.ToggleItems(
                        filterName,
                        selectedOptions,
                    ),
                )
            }
        }
    }
}
