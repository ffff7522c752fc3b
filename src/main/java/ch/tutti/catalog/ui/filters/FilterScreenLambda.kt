/*
 * Renders the filter screen from one FiltersScreenState snapshot and turns each user action in the
 * filter content into a FilterScreenEvent passed to onViewEvent. The state is read as a priority
 * chain: the error flag wins over loading, and loading wins over content, so at most one branch
 * draws per call. Most FilterContent callbacks only wrap their arguments in an event. The locality
 * button is the exception: it first looks up the current location filter in the state.
 */
package ch.tutti.catalog.ui.filters

import androidx.compose.runtime.Composable
import ch.tutti.catalog.ui.common.ErrorContent
import ch.tutti.catalog.ui.screens.filter.LoadingFiltersList
import ch.tutti.categories.domain.usecases.categories.CategorySelectLocation

internal class FilterScreenLambda(
    private val screenState: FiltersScreenState,
    private val onViewEvent: (FilterScreenEvent) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // If no branch matches, for example when not loading, with no error and filterUiModel
        // still null, nothing is drawn.
        when {
            screenState.errorContent -> {
                ErrorContent()
            }

            screenState.loading -> {
                LoadingFiltersList()
            }

            // The updating flag, apply-enabled flag and field errors all come from the same state
            // snapshot as the model shown.
            screenState.filterUiModel != null -> {
                FilterContent(
                    filterUiModel = screenState.filterUiModel,
                    isUpdatingFilter = screenState.updating,
                    isButtonEnabled = screenState.applyAvailable,
                    errors = screenState.errors,
                    toggleItems = { filterKey, values ->
                        onViewEvent(FilterScreenEvent.ToggleItems(filterKey, values))
                    },
                    onPriceChanged = { filterKey, isFreeOnly, minValue, maxValue ->
                        onViewEvent(
                            FilterScreenEvent.PriceChanged(
                                key = filterKey,
                                freeOnly = isFreeOnly,
                                min = minValue,
                                max = maxValue,
                            )
                        )
                    },
                    onFilterSubmit = { filterUiModel ->
                        onViewEvent(FilterScreenEvent.SaveFilter(filterUiModel))
                    },
                    onIntervalChanged = { filterKey, minValue, maxValue ->
                        onViewEvent(FilterScreenEvent.IntervalChanged(filterKey, minValue, maxValue))
                    },
                    onFilterReset = { filterKey ->
                        onViewEvent(FilterScreenEvent.ResetFilter(filterKey))
                    },
                    onModalOpen = { modalFilterUiModel ->
                        onViewEvent(FilterScreenEvent.OpenModalClicked(modalFilterUiModel))
                    },
                    onRecommendedCategory = { chosenCategory ->
                        onViewEvent(
                            FilterScreenEvent.SelectCategory(
                                chosenCategory,
                                CategorySelectLocation.FILTER_PANEL
                            )
                        )
                    },
                    onAddLocalityPress = {
                        val locationFilter =
                            screenState.filterUiModel?.filters
                                ?.filterIsInstance<FilterItemUiModel.LocationFilterUiModel>()
                                ?.first()
                                ?.filterItem
                        if (locationFilter != null) {
                            // The event carries the location filter's label and its currently
                            // selected localities; when the lookup chain yields null at any step,
                            // the press emits no event.
                            onViewEvent(
                                FilterScreenEvent.OpenLocalitiesClicked(
                                    locationFilter.label,
                                    locationFilter.selectedLocalities
                                )
                            )
                        }
                    },
                    onSelectedLocalitiesChange = { newLocalities ->
                        onViewEvent(FilterScreenEvent.LocationSettingsChanged(localities = newLocalities))
                    },
                    onRadiusSelect = { radius ->
                        onViewEvent(FilterScreenEvent.LocationSettingsChanged(radius = radius))
                    },
                )
            }
        }
    }
}
