/*
 * Renders the filter screen in Compose from a FiltersScreenState and turns every user action into
 * a FilterScreenEvent passed to onViewEvent, so the filter data itself is owned by the caller.
 * Control runs from FilterScreen (back handling, confirmation dialog, scaffold) to FilterContent
 * (delayed input blocking and the apply button), then FilterList (a lazy column with a category
 * header and one row per filter), then FilterListItem, which picks a form widget by filter
 * subtype. The only local state is the dialog flag, the input-block flag and per-widget text and
 * slider values. These are re-synced from the model whenever its values change.
 */
package ch.tutti.catalog.ui.filters

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ch.tutti.catalog.R
import ch.tutti.catalog.domain.usecases.filter.FilterItemError
import ch.tutti.catalog.ui.filters.widgets.FiltersTopAppBar
import ch.tutti.catalog.ui.screens.filter.widgets.FormSliderInterval
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.MessageDialog
import ch.tutti.common.ui.models.LocalityUiModel
import ch.tutti.categories.domain.usecases.categories.CategorySelectLocation
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.IntervalFilterField
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId
import ch.tutti.common_domain.entities.SelectOption
import ch.tutti.core.extensions.exhaustive

import kotlinx.coroutines.delay

import unnamed.FormLocation
import unnamed.FormModal
import unnamed.FormPriceInput
import unnamed.FormSwitch
import unnamed.FormTextInterval

/**
 * The filter UI model is read from screenState on each recomposition, while the apply-and-quit
 * dialog flag is the only state this composable keeps itself.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun FilterScreen(screenState: FiltersScreenState, onViewEvent: (FilterScreenEvent) -> Unit) {
    // The strings are resolved here in composable scope because the dialog helper takes plain
    // strings and not resource ids.
    val dialogText = stringResource(R.string.apply_dialog_message)
    val dialogPositiveButtonText = stringResource(R.string.action_apply)
    val dialogNegativeButtonText = stringResource(R.string.action_cancel)
    // The flag is held with remember, so it survives recompositions but is lost when the screen
    // leaves composition. It becomes true on back press or on the top bar's close action, and each
    // dialog outcome sets it back to false.
    var showApplyAndQuitConfirmationDialog by remember { mutableStateOf(false) }
    // The back handler is registered only while the dialog is hidden, so a second back press while
    // the dialog is showing is not caught by this handler.
    if (!showApplyAndQuitConfirmationDialog) {
        BackHandler(enabled = true) {
            showApplyAndQuitConfirmationDialog = true
        }
    }
    // With the Unit key, ScreenOpened is sent once each time the screen enters composition and not
    // on later recompositions.
    LaunchedEffect(Unit) {
        onViewEvent(FilterScreenEvent.ScreenOpened)
    }

    // Marking test tags as resource ids exposes tags such as the apply button's to UI automation
    // that looks elements up by resource id.
    Scaffold(
        modifier = Modifier.semantics { testTagsAsResourceId = true },
        topBar = {
            FiltersTopAppBar(
                screenState.filterUiModel,
                screenState.loading,
                { showApplyAndQuitConfirmationDialog = true },
                screenState.resetAvailable,
                screenState.updating,
                {
                    // Reset clears all filters at once, whereas the per-row reset in
                    // FilterListItem sends ResetFilter with a single filter name.
                    onViewEvent(FilterScreenEvent.ResetFilters)
                },
                { onViewEvent(FilterScreenEvent.BrowseCategoriesClicked) }
            )
        },
        backgroundColor = ProductTheme.colors.surface,
        content = { paddingValues ->
            Surface(modifier = Modifier.padding(paddingValues)) {
                // Content is drawn only once a filter model exists; before that only the top bar
                // shows. The locality callback looks for the first LocationFilter among the
                // filters and sends its label and selected localities. With no such filter it
                // sends an empty label and an empty list. Each other callback wraps its arguments
                // in the matching event unchanged.
                screenState.filterUiModel?.let { filterUiModel ->
                    FilterContent(
                        filterUiModel = filterUiModel,
                        toggleItems = { name, options ->
                            onViewEvent(FilterScreenEvent.ToggleItems(name, options))
                        },
                        onPriceChanged = { name, isFreeOnly, minValue, maxValue ->
                            onViewEvent(FilterScreenEvent.PriceChanged(name, isFreeOnly, minValue, maxValue))
                        },
                        onFilterSubmit = {
                            onViewEvent(FilterScreenEvent.SaveFilter(it))
                        },
                        onIntervalChanged = { filterName, minValue, maxValue ->
                            onViewEvent(FilterScreenEvent.IntervalChanged(filterName, minValue, maxValue))
                        },
                        onFilterReset = { filterName ->
                            onViewEvent(FilterScreenEvent.ResetFilter(filterName))
                        },
                        onModalOpen = { model ->
                            onViewEvent(
                                FilterScreenEvent.OpenModalClicked(model)
                            )
                        },
                        onRecommendedCategory = {
                            onViewEvent(FilterScreenEvent.SelectCategory(it, CategorySelectLocation.FILTER_PANEL))
                        },
                        onAddLocalityPress = {
                            val location = filterUiModel.filters.map { it.filterItem }
                                .filterIsInstance<FilterItem.LocationFilter>().firstOrNull()
                            onViewEvent(
                                FilterScreenEvent.OpenLocalitiesClicked(
                                    location?.label.orEmpty(),
                                    location?.selectedLocalities.orEmpty(),
                                )
                            )
                        },
                        onSelectedLocalitiesChange = {
                            onViewEvent(FilterScreenEvent.LocationSettingsChanged(localities = it))
                        },
                        onRadiusSelect = {
                            onViewEvent(FilterScreenEvent.LocationSettingsChanged(radius = it))
                        },
                        isButtonEnabled = screenState.applyAvailable,
                        isUpdatingFilter = screenState.updating,
                        errors = screenState.errors,
                    )
                }
            }
        },
    )
    // The dialog helper runs on every composition while the flag is set. Each of its three
    // callbacks clears the flag before any event is sent, so the dialog goes away whatever the
    // outcome.
    if (showApplyAndQuitConfirmationDialog) {
        ShowBackPressDialogConfirmation(
            dialogText,
            dialogPositiveButtonText,
            dialogNegativeButtonText,
            screenState.filtersChanged,
            screenState.filterUiModel,
            {
                // Apply saves the model passed back by the dialog, which is the screen's current
                // filterUiModel.
                showApplyAndQuitConfirmationDialog = false
                onViewEvent(FilterScreenEvent.SaveFilter(it))
            },
            {
                // Discard closes the screen without saving. When nothing has changed, this path is
                // also taken straight away without showing a dialog.
                showApplyAndQuitConfirmationDialog = false
                onViewEvent(FilterScreenEvent.ScreenClosed)
            },
            {
                // Dismiss only hides the dialog, so the user stays on the screen with unsaved
                // edits kept.
                showApplyAndQuitConfirmationDialog = false
            }
        )
    }
}

/**
 * The dialog is shown only when there is something to apply, meaning filtersChanged is true and a
 * model is present. Otherwise the back request is treated as a plain close.
 */
@Composable
private fun ShowBackPressDialogConfirmation(
    dialogText: String,
    dialogPositiveButtonText: String,
    dialogNegativeButtonText: String,
    filtersChanged: Boolean,
    filterUiModel: FilterUiModel?,
    onApplyChanges: (FilterUiModel) -> Unit,
    onDiscardChanges: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Both conditions are needed because onApplyChanges requires a non-null model. A null model,
    // even with the change flag set, falls through to closing.
    if (filtersChanged && filterUiModel != null) {
        MessageDialog(
            message = dialogText,
            positiveText = dialogPositiveButtonText,
            onPositiveClicked = {
                onApplyChanges(filterUiModel)
            },
            negativeText = dialogNegativeButtonText,
            onNegativeClicked = onDiscardChanges,
            onDismissRequest = onDismiss
        )
    } else {
        // This runs during composition rather than from a click. It clears the caller's dialog
        // flag and sends ScreenClosed, so the helper is not composed again on the next pass.
        onDiscardChanges()
    }
}

/**
 * Wraps the filter list with the apply button and decides when inputs are blocked while an update
 * is in progress.
 */
@ExperimentalMaterialApi
@Composable
internal fun FilterContent(
    filterUiModel: FilterUiModel,
    toggleItems: (String, List<String>) -> Unit,
    onPriceChanged: (String, Boolean, Float?, Float?) -> Unit,
    onFilterSubmit: (FilterUiModel) -> Unit,
    onIntervalChanged: (String, Float?, Float?) -> Unit,
    onFilterReset: (String) -> Unit,
    onModalOpen: (FilterItemUiModel.ModalFilterUiModel) -> Unit,
    onRecommendedCategory: (CategoryUiModel.LeafCategoryUiModel) -> Unit,
    onAddLocalityPress: () -> Unit,
    onSelectedLocalitiesChange: (List<Locality>) -> Unit,
    onRadiusSelect: (Int?) -> Unit,
    isButtonEnabled: Boolean,
    isUpdatingFilter: Boolean,
    errors: Map<String, List<FilterItemError>>,
) {
    // The initial value follows isUpdatingFilter. If the content first appears during an update,
    // inputs start out blocked with no delay.
    var shouldBlockInput by remember { mutableStateOf(isUpdatingFilter) }
    // Short updates never block input. For example, if an update ends after 250 ms, the branch
    // below is left, the effect keyed on true leaves composition and is cancelled before its 400
    // ms delay ends, and the flag is reset to false.
    if (isUpdatingFilter) {
        // block the inputs only if the update takes longer than a short moment
        LaunchedEffect(isUpdatingFilter) {
            // The delay is 400 milliseconds. Only updates lasting longer than that set the block
            // flag.
            delay(400L)
            shouldBlockInput = true
        }
    } else {
        // This is assigned directly during composition so that inputs unlock on the same frame the
        // update ends.
        shouldBlockInput = false
    }
    // The focus manager is captured here because the tap handler below runs outside composable
    // scope.
    val localFocusManager = LocalFocusManager.current
    Column {
        // The value passed as enabled is the block flag. Every widget in FilterListItem ORs it
        // into its disabled or read-only argument, so true means the inputs are locked.
        FilterList(
            enabled = shouldBlockInput,
            categoryItemUiModel = filterUiModel.categoryItemUiModel,
            filters = filterUiModel.filters,
            toggleItems = toggleItems,
            onPriceChanged = onPriceChanged,
            onIntervalChanged = onIntervalChanged,
            onFilterReset = onFilterReset,
            onModalOpen = onModalOpen,
            onRecommendedCategory = onRecommendedCategory,
            onAddLocalityPress = onAddLocalityPress,
            onSelectedLocalitiesChange = onSelectedLocalitiesChange,
            onRadiusSelect = onRadiusSelect,
            errors = errors,
            modifier = Modifier
                .pointerInput(Unit) {
                    // A tap on the list area clears focus, so a focused text field such as a price
                    // or interval input loses focus when the user taps elsewhere.
                    detectTapGestures(
                        onTap = { localFocusManager.clearFocus() }
                    )
                }
                .fillMaxWidth()
                .weight(1f)
        )
        // The apply button sits outside the list, and weight(1f) on the list lets it take all the
        // remaining height, which keeps the button pinned below the list.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            contentAlignment = Alignment.TopStart
        ) {
            // The button submits the whole current model and is enabled only when the state allows
            // applying and no update is running.
            Button(
                onClick = { onFilterSubmit(filterUiModel) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("filters_screen_apply_filters_button")
                    .defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT),
                enabled = isButtonEnabled && !isUpdatingFilter
            ) {
                // While updating, the result count would be stale, so a spinner replaces the text.
                // Otherwise resultsNumber is formatted into the show_ads string.
                if (!isUpdatingFilter) {
                    Text(
                        text = stringResource(R.string.show_ads, filterUiModel.resultsNumber),
                        style = ProductTheme.typography.h5.copy(
                            color = AtomColors.Shades.base97,
                            fontWeight = FontWeight.Bold
                        )
                    )
                } else {
                    // The spinner is three grid units wide with a 3 dp stroke, drawn inside the
                    // disabled button.
                    CircularProgressIndicator(
                        modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
                        color = ProductTheme.colors.onBackground,
                        strokeWidth = 3.dp
                    )
                }
            }
        }
    }
}

/**
 * Lays out the category header followed by one row per filter, passing the same callbacks and
 * errors to every row.
 */
@ExperimentalMaterialApi
@Composable
private fun FilterList(
    enabled: Boolean,
    categoryItemUiModel: CategoryItemUiModel,
    filters: List<FilterItemUiModel>,
    toggleItems: (String, List<String>) -> Unit,
    onPriceChanged: (String, Boolean, Float?, Float?) -> Unit,
    onIntervalChanged: (String, Float?, Float?) -> Unit,
    onFilterReset: (String) -> Unit,
    onModalOpen: (FilterItemUiModel.ModalFilterUiModel) -> Unit,
    onRecommendedCategory: (CategoryUiModel.LeafCategoryUiModel) -> Unit,
    onAddLocalityPress: () -> Unit,
    onSelectedLocalitiesChange: (List<Locality>) -> Unit,
    onRadiusSelect: (Int?) -> Unit,
    errors: Map<String, List<FilterItemError>>,
    modifier: Modifier,
) {
    // The top inset depends on the header variant: four grid units when a category is selected,
    // three for recommended or all categories.
    val top = when (categoryItemUiModel) {
        is CategoryItemUiModel.SelectedCategoryUiModel -> ProductTheme.dimensions.FOUR_GRID_UNIT
        is CategoryItemUiModel.RecommendedCategoriesUiModel,
        is CategoryItemUiModel.AllCategoriesUiModel,
            -> ProductTheme.dimensions.THREE_GRID_UNIT
    }
    // animateDpAsState animates the top padding toward the new target when the header variant
    // changes, rather than jumping. The bottom padding stays at four grid units.
    val paddingValues =
        PaddingValues(
            top = animateDpAsState(targetValue = top).value,
            bottom = ProductTheme.dimensions.FOUR_GRID_UNIT
        )
    // Only visible rows are composed. Remembered state in rows that scroll out of view is lost,
    // and it is rebuilt from the model when they return.
    LazyColumn(
        modifier = modifier,
        contentPadding = paddingValues
    ) {
        // The header is always the first item, even when the filter list is empty.
        item {
            FilterListCategoryHeader(categoryItemUiModel, enabled, onRecommendedCategory)
        }
        // Items have no explicit key, so each row's remembered state is tied to its position in
        // the list.
        items(filters) { item ->
            FilterListItem(
                enabled = enabled,
                item = item,
                toggleItems = toggleItems,
                onIntervalChanged = onIntervalChanged,
                onPriceChanged = onPriceChanged,
                onModalOpen = onModalOpen,
                onFilterReset = onFilterReset,
                onAddLocalityPress = onAddLocalityPress,
                onSelectedLocalitiesChange = onSelectedLocalitiesChange,
                onRadiusSelect = onRadiusSelect,
                errors = errors
            )
        }
    }
}

/**
 * Draws one filter row by its subtype. Text and slider inputs keep a local copy of their values so
 * edits show at once, and each change is reported through the callbacks by the filter's name.
 */
@Composable
internal fun FilterListItem(
    enabled: Boolean,
    item: FilterItemUiModel,
    toggleItems: (String, List<String>) -> Unit,
    onIntervalChanged: (String, Float?, Float?) -> Unit,
    onPriceChanged: (String, Boolean, Float?, Float?) -> Unit,
    onModalOpen: (FilterItemUiModel.ModalFilterUiModel) -> Unit,
    onFilterReset: (String) -> Unit,
    onAddLocalityPress: () -> Unit,
    onSelectedLocalitiesChange: (List<Locality>) -> Unit,
    onRadiusSelect: (Int?) -> Unit,
    errors: Map<String, List<FilterItemError>>,
) {
    // Every branch below ends with its own spacer, so the gap after each row depends on its type.
    Column(modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)) {
        // The when covers each FilterItemUiModel subtype that has a branch here.
        when (item) {
            is FilterItemUiModel.SliderFilterUiModel -> {
                val filterItem = item.filterItem
                val sliderStep = item.filterItem.step
                // The elvis operator binds more loosely than division, so a non-null limit is used
                // as is and only the fallback is divided by the step. For example, with a null min
                // limit and step 100 the bottom bound is 0f.
                val bottomLimit = filterItem.min.limit ?: (0f) / sliderStep
                val topLimit = filterItem.max.limit ?: (Float.MAX_VALUE) / sliderStep
                // The starting thumbs use the selected values, or the bounds when nothing is
                // selected. In the preview sample they start at 100 and 800 on a range from 0 to
                // 1000.
                val minLimit = filterItem.min.value ?: bottomLimit
                val maxLimit = filterItem.max.value ?: topLimit
                // The thumb positions are local state so dragging updates them at once. The model
                // is told only when a drag ends.
                var minValue by remember { mutableStateOf(minLimit) }
                var maxValue by remember { mutableStateOf(maxLimit) }
                // When the model's min value changes, for example after a reset, the local thumb
                // is moved to it. A null value moves it back to the bottom bound.
                LaunchedEffect(key1 = filterItem.min.value) {
                    if (minValue != filterItem.min.value) {
                        minValue = filterItem.min.value ?: bottomLimit
                    }
                }
                // This mirrors the min effect for the upper thumb, falling back to the top bound
                // when the model's max value is null.
                LaunchedEffect(key1 = filterItem.max.value) {
                    if (maxValue != filterItem.max.value) {
                        maxValue = filterItem.max.value ?: topLimit
                    }
                }
                // Each drag value is snapped to a whole number of steps. With step 100, a drag to
                // 149..851 gives round(1.49)*100 = 100 and round(8.51)*100 = 900. A snapped range
                // whose end falls below its start is ignored, and onValueChangeFinished then
                // reports the last accepted pair.
                FormSliderInterval(
                    disabled = enabled || filterItem.disabled,
                    label = filterItem.label,
                    min = bottomLimit,
                    max = topLimit,
                    start = minValue,
                    end = maxValue,
                    unit = filterItem.unit,
                    isChanged = item.hasValueSet,
                    onValueChanged = {
                        val newStart = kotlin.math.round(it.start / sliderStep) * sliderStep
                        val newEnd = kotlin.math.round(it.endInclusive / sliderStep) * sliderStep
                        // filter out invalid range selection
                        if (newEnd >= newStart) {
                            minValue = newStart // set the min based on new start
                            maxValue = newEnd  // set the max based on new end
                        }
                    },
                    onValueChangeFinished = {
                        onIntervalChanged(filterItem.name, minValue, maxValue)
                    },
                    onReset = {
                        onFilterReset(filterItem.name)
                    }
                )
                // Every row except the switch is followed by a five-grid-unit spacer.
                Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.FIVE_GRID_UNIT))
            }
            is FilterItemUiModel.PricingFilterUiModel -> {
                val filterItem = item.filterItem
                // Because the key is the whole item, a new item instance from the model resets the
                // free-only flag to the model's value, or false when no value is set.
                var isFreeOnly by remember(item) { mutableStateOf(item.filterItem.value?.freeOnly ?: false) }
                // The text fields are keyed on the model's numbers and show them truncated to
                // integers; for example 150.7 shows as "150". A null value gives an empty field.
                var minValue by remember(item.filterItem.value?.min) {
                    mutableStateOf(
                        item.filterItem.value?.min?.toInt()?.toString() ?: ""
                    )
                }
                var maxValue by remember(item.filterItem.value?.max) {
                    mutableStateOf(
                        item.filterItem.value?.max?.toInt()?.toString() ?: ""
                    )
                }

                // The errors stored under this filter's name are checked for price codes. A
                // combined min-and-max error marks both fields, and a missing entry marks neither.
                val isMinPriceInvalid: Boolean =
                    (errors[filterItem.name] as? List<FilterItemError.PricingFilterItemError>).orEmpty()
                        .any { it == FilterItemError.PricingFilterItemError.InvalidMinPrice || it == FilterItemError.PricingFilterItemError.InvalidMinAndMaxPrice }
                val isMaxPriceInvalid =
                    (errors[filterItem.name] as? List<FilterItemError.PricingFilterItemError>).orEmpty()
                        .any { it == FilterItemError.PricingFilterItemError.InvalidMaxPrice || it == FilterItemError.PricingFilterItemError.InvalidMinAndMaxPrice }

                // Prices become read-only while input is blocked, while free-only is checked, or
                // when the filter is disabled. The free-only switch itself stays usable when
                // free-only is checked.
                FormPriceInput(
                    isReadOnly = enabled || isFreeOnly || item.filterItem.disabled,
                    isFreeOnlyDisabled = enabled || item.filterItem.disabled,
                    label = filterItem.label,
                    isFreeOnlyChecked = isFreeOnly,
                    minPlaceholder = filterItem.minHint,
                    maxPlaceholder = filterItem.maxHint,
                    minValue = minValue,
                    maxValue = maxValue,
                    onPriceChangedMin = {
                        minValue = it
                        onPriceChanged(
                            filterItem.name,
                            isFreeOnly,
                            minValue.toFloatOrNull(),
                            maxValue.toFloatOrNull()
                        )
                    },
                    onPriceChangedMax = {
                        maxValue = it
                        onPriceChanged(
                            filterItem.name,
                            isFreeOnly,
                            minValue.toFloatOrNull(),
                            maxValue.toFloatOrNull()
                        )
                    },
                    onFreeOnlyChange = {
                        isFreeOnly = it
                        onPriceChanged(
                            filterItem.name,
                            isFreeOnly,
                            minValue.toFloatOrNull(),
                            maxValue.toFloatOrNull()
                        )
                    },
                    hasMinError = isMinPriceInvalid,
                    hasMaxError = isMaxPriceInvalid,
                )
                // Each callback below stores its new value, then sends all three current values.
                // Text is parsed with toFloatOrNull, so an empty or non-numeric field is sent as
                // null.
                Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.FIVE_GRID_UNIT))
            }
            is FilterItemUiModel.TextIntervalFilterUiModel -> {
                val filterItem = item.filterItem
                // These follow the same rules as the price fields: keyed on the model values,
                // shown as integers, and empty when the value is null.
                var minValue by remember(item.filterItem.min?.value) {
                    mutableStateOf(
                        item.filterItem.min?.value?.toInt()?.toString() ?: ""
                    )
                }
                var maxValue by remember(item.filterItem.max?.value) {
                    mutableStateOf(
                        item.filterItem.max?.value?.toInt()?.toString() ?: ""
                    )
                }
                // The errors under this filter's name mark the min and max fields.
                // InvalidMinAndMax marks both of them.
                val isMinInvalid =
                    (errors[filterItem.name] as? List<FilterItemError.TextIntervalFilterItemError>).orEmpty()
                        .any {
                            it is FilterItemError.TextIntervalFilterItemError.InvalidMin ||
                                it is FilterItemError.TextIntervalFilterItemError.InvalidMinAndMax
                        }
                val isMaxInvalid =
                    (errors[filterItem.name] as? List<FilterItemError.TextIntervalFilterItemError>).orEmpty()
                        .any {
                            it is FilterItemError.TextIntervalFilterItemError.InvalidMax ||
                                it is FilterItemError.TextIntervalFilterItemError.InvalidMinAndMax
                        }

                // Each edit sends both current values, parsed with toFloatOrNull, right away
                // rather than waiting for focus to leave the field.
                FormTextInterval(
                    readOnly = enabled || item.filterItem.disabled,
                    label = filterItem.label,
                    minValue = minValue,
                    maxValue = maxValue,
                    minLabel = filterItem.min?.placeholder,
                    maxLabel = filterItem.max?.placeholder,
                    onMinChanged = {
                        minValue = it
                        onIntervalChanged(filterItem.name, minValue.toFloatOrNull(), maxValue.toFloatOrNull())
                    },
                    onMaxChanged = {
                        maxValue = it
                        onIntervalChanged(filterItem.name, minValue.toFloatOrNull(), maxValue.toFloatOrNull())
                    },
                    minIsError = isMinInvalid,
                    maxIsError = isMaxInvalid
                )
                Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.FIVE_GRID_UNIT))
            }
            is FilterItemUiModel.SwitchFilterUiModel -> {
                // The switch row has a two-grid-unit spacer above it and a seven-grid-unit spacer
                // below, unlike the other rows.
                Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.TWO_GRID_UNIT))
                val filterItem = item.filterItem
                // The switch uses only the first option, so options must not be empty or first()
                // throws. It shows as checked when any option is selected, and every change sends
                // a toggle with that first option's value.
                FormSwitch(
                    disabled = enabled || item.filterItem.disabled,
                    label = filterItem.options.first().label,
                    checked = item.filterItem.selectedOption != null,
                    onCheckedChanged = {
                        toggleItems(filterItem.name, listOf(filterItem.options.first().value))
                    }
                )
                Spacer(
                    modifier = Modifier.size(
                        size = ProductTheme.dimensions.SEVEN_GRID_UNIT
                    )
                )
            }
            is FilterItemUiModel.ModalFilterUiModel -> {
                // The row shows a summary and opens the modal through onModalOpen. The test tag
                // includes the filter name so each modal row can be told apart.
                FormModal(
                    modifier = Modifier.testTag("filters_screen_input_prefix_${item.filterItem.name}"),
                    isDisabled = enabled || item.filterItem.disabled,
                    label = item.filterItem.label,
                    isSelected = item.hasValueSet,
                    hasError = false,
                    errorText = null,
                    text = if (item.hasValueSet && item is FilterItemUiModel.ModalFilterUiModel.ModalCheckboxUiModel) {
                        // For checkbox modals, the selected values are mapped to their option
                        // labels and joined with ", " in selection order. A selected value with no
                        // matching option makes first throw.
                        item
                            .filterItem
                            .selectedOptions
                            .joinToString(", ") { option ->
                                item.filterItem.options.first { it.value == option }.label
                            }
                    } else if (item.hasValueSet && item is FilterItemUiModel.ModalFilterUiModel.ModalSingleSelectUiModel) {
                        // For single-select modals, the label of the option whose value equals
                        // selectedOption is shown. When nothing is selected the hint string is
                        // used instead.
                        item.filterItem.options.first { it.value == item.filterItem.selectedOption }.label
                    } else stringResource(R.string.select_option_hint),
                    onClick = { onModalOpen(item) },
                    onFilterReset = { onFilterReset(item.filterItem.name) },
                )
                Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.FIVE_GRID_UNIT))
            }
            is FilterItemUiModel.LocationFilterUiModel -> {
                val filterItem = item.filterItem

                FormLocation(
                    disabled = enabled || item.filterItem.disabled,
                    label = filterItem.label,
                    selectedLocalities = filterItem.selectedLocalities.map {
                        // Localities are converted to UI models by unwrapping LocalityId to its
                        // value. The change callback below wraps the values back into LocalityId
                        // before passing the list up.
                        LocalityUiModel(it.localityId.value, it.name, it.type)
                    },
                    radius = filterItem.selectedRadius,
                    onSelectedLocalitiesChange = { newList ->
                        onSelectedLocalitiesChange(newList.map { Locality(LocalityId(it.localityId), it.name, it.type) })
                    },
                    onAddLocalityPress = onAddLocalityPress,
                    onRadiusSelect = onRadiusSelect,
                )
                Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.FIVE_GRID_UNIT))
            }

        }.exhaustive
    }
}

/**
 * A design-time preview with a selected category, the sample FILTERS, zero results and an event
 * sink that ignores every event.
 */
@ExperimentalMaterialApi
@Preview(showBackground = true)
@Composable
fun FilterPreview() {
    AppTheme {
        // No flags are passed here, so the preview shows whatever FiltersScreenState defaults to
        // for loading, updating and the apply button.
        FilterScreen(
            screenState = FiltersScreenState(
                filterUiModel = FilterUiModel(
                    categoryItemUiModel = CategoryItemUiModel.SelectedCategoryUiModel(
                        categoriesNumber = 1,
                        category = CategoryUiModel.LeafCategoryUiModel(CategoryId("1"), "Category name", null)
                    ),
                    filters = FILTERS,
                    resultsNumber = 0,
                    searchToken = null,
                )
            ),
            onViewEvent = {}
        )
    }
}

/**
 * Sample filters with one entry for each row branch in FilterListItem: a single-select modal
 * (disabled, option "1" selected), a slider with step 100, a price filter with no value, a text
 * interval with only a max limit, a one-option switch and an empty location filter.
 */
internal val FILTERS = listOf(
    FilterItemUiModel.ModalFilterUiModel.ModalSingleSelectUiModel(
        FilterItem.SelectableFilter.SingleSelectFilter(
            name = "farbe",
            label = "Farbe",
            disabled = true,
            placeholder = null,
            typename = "ListingSingleSelectFilter",
            selectedOption = "1",
            inline = false,
            options = listOf(SelectOption("Option 1", "1"), SelectOption("Option 2", "2")),
        )
    ),
    FilterItemUiModel.SliderFilterUiModel(
        FilterItem.IntervalFilter.SliderIntervalFilter(
            name = "Fun factor",
            label = "Fun",
            disabled = false,
            unit = "smile",
            typename = "ListingIntervalTypeSlider",
            min = IntervalFilterField(
                placeholder = "No fun",
                value = 100f,
                limit = 0f
            ),
            max = IntervalFilterField(
                placeholder = "Wow",
                value = 800f,
                limit = 1000f
            ),
            step = 100f
        )
    ),
    FilterItemUiModel.PricingFilterUiModel(
        FilterItem.PricingFilter(
            name = "Price",
            label = "Price",
            disabled = false,
            typename = "ListingPricingFilter",
            value = null,
            minHint = "Min",
            maxHint = "Max",
        )
    ),
    FilterItemUiModel.TextIntervalFilterUiModel(
        FilterItem.IntervalFilter.TextIntervalFilter(
            name = "Rooms",
            label = "Rooms",
            disabled = false,
            unit = "",
            typename = "ListingIntervalTypeText",
            min = IntervalFilterField(
                placeholder = "Room number from",
                value = null,
                limit = null
            ),
            max = IntervalFilterField(
                placeholder = "Room number to",
                value = null,
                limit = 20f
            ),
            step = null
        )
    ),
    FilterItemUiModel.SwitchFilterUiModel(
        FilterItem.SelectableFilter.SingleSelectFilter(
            name = "Switch",
            label = "Switch",
            disabled = false,
            placeholder = null,
            typename = "ListingSingleSelectFilter",
            inline = true,
            selectedOption = null,
            options = listOf(SelectOption("Only tutti platform ads", "1")),
        )
    ),
    FilterItemUiModel.LocationFilterUiModel(
        FilterItem.LocationFilter(
            name = "Location",
            label = "Location",
            disabled = false,
            typename = "ListingLocationFilter",
            placeholder = null,
            selectedLocalities = emptyList(),
            selectedRadius = null,
        )
    )
)
