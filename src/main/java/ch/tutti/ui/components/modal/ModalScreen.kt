/*
 * Renders a full-screen modal where the user picks options either as a checkbox list or as a
 * single-select list whose options may carry sub-options. ModalScreen owns two pieces of state,
 * the current selection and the values whose checked state differs from the initial one, and
 * passes them to ModalAppBar for select/deselect all and to ModalContent for the form itself. In
 * checkbox mode the changes build up locally and reach the caller only when Apply is pressed, as
 * the list of changed values rather than the full selection. In single-select mode a pick is
 * reported at once, but only if it differs from the initial selection. Closing calls onNavigateUp
 * and reports nothing.
 */
package ch.tutti.ui.components.modal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.forms.FormMultipleSelect
import ch.tutti.common.ui.compose.widgets.forms.FormSingleSelect
import ch.tutti.common.ui.models.OptionUiModel
import ch.tutti.core.extensions.add
import ch.tutti.core.extensions.exhaustive
import ch.tutti.core.extensions.remove
import ch.tutti.ui.R
import ch.tutti.ui.components.modal.ModalScreenParams.ModalCheckboxParams

/**
 * Top-level modal: both state values are created once inside remember and derived from
 * modalScreenParams, so every later change to them comes from the app bar actions or from
 * ModalContent callbacks.
 */
@Suppress("LongMethod")
@Composable
fun ModalScreen(
    modalScreenParams: ModalScreenParams,
    onNavigateUp: () -> Unit,
    onToggleItems: (key: String?, items: List<String>) -> Unit,
) {
    // Items whose checked state differs from the initially selected options
    var changedItemsList by remember {
        // Starts empty because nothing has been toggled yet; with initial [a], unchecking a gives
        // [a] and checking it again gives [] once more.
        mutableStateOf<List<String>>(emptyList())
    }
    var selectedItems by remember {
        // Seeds the selection from the params so the form first shows what the caller already has
        // selected.
        mutableStateOf(
            when (modalScreenParams) {
                is ModalCheckboxParams -> modalScreenParams.selectedOptions
                is ModalScreenParams.ModalSingleSelectParams -> {
                    // A null single selection becomes an empty list, so that no option starts
                    // checked.
                    modalScreenParams.selectedOption?.let { listOf(it) } ?: emptyList()
                }
            },
        )
    }
    Scaffold(
        topBar = {
            ModalAppBar(
                item = modalScreenParams,
                selectedItems = selectedItems,
                onBackPress = onNavigateUp,
                onSelectAll = {
                    if (modalScreenParams is ModalCheckboxParams) {
                        // Options with a null value are dropped here, so with options a, b, c and
                        // initial [a] the selection becomes [a, b, c].
                        selectedItems = modalScreenParams.options.mapNotNull { it.value }
                        // Rebuilt from scratch rather than toggled: only values not selected
                        // initially count as changed, so the example above gives [b, c].
                        changedItemsList = selectedItems.filter { it !in modalScreenParams.selectedOptions }
                    }
                },
                onDeselectAll = {
                    if (modalScreenParams is ModalCheckboxParams) {
                        // Clears the whole selection in one step, whatever was checked before.
                        selectedItems = emptyList()
                        // Every initially selected value is now unchecked and so changed, while
                        // values that were never selected drop out; with initial [a] this gives
                        // [a].
                        changedItemsList = modalScreenParams.selectedOptions
                    }
                },
            )
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The form draws its checks from selectedItems and hands each click back
                    // through onItemChecked, which updates both state values.
                    ModalContent(
                        modifier = Modifier.weight(1f),
                        params = modalScreenParams,
                        onSingleSelect = {
                            when (modalScreenParams) {
                                is ModalCheckboxParams -> {
                                    if (it.value !in modalScreenParams.selectedOptions) {
                                        onToggleItems(modalScreenParams.key, listOf(it.value))
                                    }
                                }
                                is ModalScreenParams.ModalSingleSelectParams -> {
                                    // Single-select reports at once, as a one-element list, and
                                    // stays silent when the user taps the option that was already
                                    // selected.
                                    if (modalScreenParams.selectedOption != it.value) {
                                        onToggleItems(modalScreenParams.key, listOf(it.value))
                                    }
                                }
                            }
                        },
                        list = selectedItems,
                        onItemChecked = { value ->
                            selectedItems =
                                if (value in selectedItems) {
                                    // Toggles the value in the visible selection: it is removed if
                                    // present and added otherwise.
                                    selectedItems remove value
                                } else {
                                    selectedItems add value
                                }
                            changedItemsList =
                                if (value in changedItemsList) {
                                    // The changed list is toggled in step, so a value clicked an
                                    // even number of times drops out again and only real
                                    // differences from the initial state remain.
                                    changedItemsList remove value
                                } else {
                                    changedItemsList add value
                                }
                        },
                    )
                    // The Apply button exists only in checkbox mode, because single-select already
                    // reports each pick as it happens.
                    AnimatedVisibility(visible = modalScreenParams is ModalCheckboxParams) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                        ) {
                            // Sends only the values whose state flipped, keyed by the params key,
                            // so the caller toggles exactly those items.
                            Button(
                                onClick = {
                                    onToggleItems(modalScreenParams.key, changedItemsList)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT)
                                    .testTag("modal_screen_apply"),
                                content = {
                                    Text(text = stringResource(R.string.apply))
                                },
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * Picks the form widget for the params type and converts the raw options into OptionUiModel for
 * it.
 */
@Suppress("LongMethod")
@Composable
internal fun ModalContent(
    modifier: Modifier = Modifier,
    params: ModalScreenParams,
    onSingleSelect: (OptionUiModel) -> Unit,
    list: List<String>,
    onItemChecked: (String) -> Unit,
) {
    when (params) {
        is ModalCheckboxParams -> {
            // Null labels and values become empty strings, because the UI model is built with
            // non-null text.
            val optionUiModels =
                params.options.map {
                    OptionUiModel(
                        key = it.key,
                        label = it.label ?: "",
                        value = it.value ?: "",
                        placeholder = it.placeholder,
                    )
                }
            FormMultipleSelect(
                modifier = modifier,
                items = optionUiModels,
                selectedItems = list,
                onItemChecked = { option ->
                    onItemChecked(option.value)
                },
            )
        }

        is ModalScreenParams.ModalSingleSelectParams -> {
            // Same conversion as the checkbox branch, plus one level of sub-options; the
            // sub-options' own sub-options are not mapped.
            val optionUiModels =
                params.options.map {
                    OptionUiModel(
                        key = it.key,
                        label = it.label ?: "",
                        value = it.value ?: "",
                        placeholder = it.placeholder,
                        subOptions = it.subOptions.map { subOption ->
                            OptionUiModel(
                                key = subOption.key,
                                label = subOption.label ?: "",
                                value = subOption.value ?: "",
                                placeholder = subOption.placeholder,
                            )
                        },
                    )
                }
            // The highlighted value comes from the params and not from screen state, so it shows
            // the selection that was passed in.
            FormSingleSelect(
                modifier = modifier,
                items = optionUiModels,
                selectedValue = params.selectedOption,
                onSingleSelect = onSingleSelect,
            )
        }
    }.exhaustive
}

@Suppress("LongMethod")
@Composable
private fun ModalAppBar(
    item: ModalScreenParams,
    selectedItems: List<String>,
    onBackPress: () -> Unit,
    onSelectAll: () -> Unit,
    onDeselectAll: () -> Unit,
) {
    // The label is chosen by count: with 3 options and 2 selected it reads select all, with 3 of 3
    // it reads deselect all. Single-select gets empty text.
    val actionText =
        when (item) {
            is ModalCheckboxParams -> {
                if (selectedItems.size != item.options.size) {
                    stringResource(R.string.select_all)
                } else {
                    stringResource(R.string.deselect_all)
                }
            }

            is ModalScreenParams.ModalSingleSelectParams -> ""
        }
    LargeAppBar(
        modifier = Modifier.wrapContentHeight(),
        color = ProductTheme.colors.surface,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.wrapContentHeight(),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                IconButton(
                    onBackPress,
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = stringResource(R.string.close),
                        )
                    },
                )
                // The select/deselect all action is shown only for checkbox params.
                AnimatedVisibility(visible = item is ModalCheckboxParams) {
                    TextButton(
                        onClick = {
                            when (item) {
                                is ModalCheckboxParams -> {
                                    // Uses the same size test as actionText, so the action
                                    // performed always matches the label shown.
                                    if (selectedItems.size != item.options.size) {
                                        onSelectAll()
                                    } else {
                                        onDeselectAll()
                                    }
                                }

                                else -> Unit
                            }
                        },
                        modifier = Modifier
                            .padding(end = ProductTheme.dimensions.ONE_GRID_UNIT)
                            .testTag("modal_screen_select_deselect_all"),
                        colors =
                        ButtonDefaults.textButtonColors(
                            contentColor = AtomColors.Shades.base50,
                        ),
                    ) {
                        Text(
                            text = actionText,
                            style =
                            ProductTheme.typography.body2.copy(
                                color = AtomColors.Shades.greyscale20,
                            ),
                        )
                    }
                }
            }
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.padding(bottom = ProductTheme.dimensions.ONE_GRID_UNIT),
            ) {
                // A null title is shown as an empty string.
                Text(
                    text = item.title ?: "",
                    style = ProductTheme.typography.h2,
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = ProductTheme.dimensions.TWO_GRID_UNIT,
                            bottom = ProductTheme.dimensions.ONE_GRID_UNIT,
                        ),
                )
            }
        }
    }
}
