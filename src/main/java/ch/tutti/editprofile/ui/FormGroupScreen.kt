/*
 * Draws a form-group screen: an app bar with a back button and a title, and below it a scrolling
 * list with one input widget for each FormItem in the screen state. Every widget reads its value,
 * disabled flag and error from the maps and lists in FormGroupScreenState, all looked up by the
 * item's key. User actions are never applied here; each is sent as a FormGroupEvent through
 * onViewEvent. The caller must produce a new screenState for an edit, reset or selection to appear
 * on screen.
 */
package ch.tutti.editprofile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction
import ch.tutti.common.ui.models.SegmentedOptionUiModel
import ch.tutti.common_domain.entities.authentication.isValidEmail
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.ui.R
import ch.tutti.ui.components.form_group.FormGroupEvent
import ch.tutti.ui.components.form_group.FormGroupScreenState

import unnamed.FormModal
import unnamed.FormSegmentedControl
import unnamed.FormSwitch

/**
 * Entry point: places the header in the Scaffold's top bar and the field list in its body, passing
 * the same state and callback to both.
 */
@Composable
fun FormGroupScreen(screenState: FormGroupScreenState, onViewEvent: (FormGroupEvent) -> Unit) {
    Scaffold(
        topBar = {
            LargeAppBar(
                Modifier.wrapContentHeight(),
                ProductTheme.colors.surface,
                content = {
                    Column {
                        // The back button sits in its own row so that the title row below can give
                        // its text the full remaining width.
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            // The click lambda is remembered with onViewEvent as its key, so it is
                            // only rebuilt when the caller passes a different callback.
                            IconButton(
                                modifier = Modifier.testTag("form_group_back_button"),
                                onClick = remember(onViewEvent) { { onViewEvent(FormGroupEvent.NavigateBack) } },
                                content = { androidx.compose.material.Icon(Icons.Rounded.ArrowBack, contentDescription = "Back") },
                            )
                        }
                        // The title takes weight 1 so long titles wrap inside the row instead of
                        // pushing past it, with start and bottom padding of two grid units.
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            Text(
                                text = screenState.title,
                                style = ProductTheme.typography.h2,
                                modifier = Modifier.weight(1F).padding(
                                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                                ),
                            )
                        }
                    }
                },
            )
        },
        backgroundColor = ProductTheme.colors.surface,
        content = @Composable {
            // The Scaffold's inner padding is applied here so the list starts below the top bar
            // rather than under it.
            Box(modifier = Modifier.padding(it), contentAlignment = Alignment.TopStart) {
                FormGroupContent(screenState, onViewEvent)
            }
        },
    )
}

/**
 * Picks a widget for each item by its FormItem subtype, and places a two-grid-unit spacer after
 * every item.
 */
@Composable
private fun FormGroupContent(screenState: FormGroupScreenState, onViewEvent: (FormGroupEvent) -> Unit) {
    // Content padding of two grid units surrounds the whole list; the spacers below add the gaps
    // between items.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(ProductTheme.dimensions.TWO_GRID_UNIT)) {
        // Items are built by index, so this list's order and size come straight from
        // screenState.formItems.
        items(screenState.formItems.size) {
            val editItem = screenState.formItems[it]
            when (editItem) {
                is FormItem.FormInputItem.SingleSelect -> {
                    // Turns the stored value into the label of the matching option. For example,
                    // stored "2" with options ("1","A") and ("2","B") gives "B". A missing value
                    // or a value with no matching option gives null.
                    val selectedString = screenState.values[editItem.key]
                        ?.let { selectedItem ->
                            editItem.options.find { option ->
                                option.value == selectedItem
                            }?.label
                        }
                    // A placeholder wins over the label when both exist.
                    val label = if (editItem.placeholder != null) editItem.placeholder else editItem.label
                    // The text shows the selected label if it is non-empty, otherwise the
                    // placeholder or label, and otherwise the "choose" string resource. isSelected
                    // checks the raw stored value, not the matched label. So a value with no
                    // matching option counts as selected while the fallback text is shown. A reset
                    // sends the key, or an empty string when the key is null.
                    FormModal(
                        modifier = Modifier.testTag("form_group_input_" + editItem.key),
                        text = if (selectedString != null && selectedString.isNotNullNorEmpty()) selectedString else label ?: stringResource(R.string.choose),
                        isDisabled = screenState.disabledList.contains(editItem.key),
                        isSelected = screenState.values[editItem.key].isNotNullNorEmpty(),
                        hasError = screenState.errorsMap.containsKey(editItem.key),
                        errorText = screenState.errorsMap[editItem.key],
                        onClick = { onViewEvent(FormGroupEvent.OpenSingleSelect(editItem)) },
                        onFilterReset = { onViewEvent(FormGroupEvent.ResetValue(editItem.key.orEmpty())) },
                    )
                }

                is FormItem.FormInputItem.EmailInput -> {
                    // A missing value is shown as an empty field.
                    val value = screenState.values[editItem.key].orEmpty()
                    // The field is in error when non-blank text fails isValidEmail, or when
                    // errorsMap already holds an error for this key. An empty field therefore only
                    // shows an error that comes from errorsMap. Text such as "abc" shows an error
                    // as soon as isValidEmail rejects it, before any error is stored.
                    val isError = (value.isNotBlank() && !screenState.values[editItem.key].orEmpty().isValidEmail())
                        .or(screenState.errorsMap.containsKey(editItem.key))
                    // The label falls back to the email string resource when the item has no
                    // placeholder. The keyboard is set for email and does no auto-capitalisation.
                    TextInputField(
                        modifier = Modifier.fillMaxWidth().testTag("form_group_input_" + editItem.key),
                        value = value,
                        label = editItem.placeholder ?: stringResource(R.string.email),
                        isError = isError,
                        enabled = screenState.disabledList.contains(editItem.key).not(),
                        textInputTrailingAction = TextInputTrailingAction.NONE,
                        keyboardType = KeyboardType.Email,
                        capitalization = KeyboardCapitalization.None,
                        errorText = screenState.errorsMap[editItem.key],
                        onValueChanged = { onViewEvent(FormGroupEvent.ValueChanged(editItem.key, it)) },
                    )
                }

                is FormItem.FormInputItem.TextMultilineInput,
                is FormItem.FormInputItem.ImageSelect,
                is FormItem.FormInputItem.ImagesSelect,
                is FormItem.FormInputItem.ExternalLinkButton,
                is FormItem.FormInputItem.ProFeaturesBanner,
                -> Unit

                is FormItem.FormInputItem.TextInput -> {
                    // Plain text field. Unlike the email input, its error state comes only from
                    // errorsMap, with no check on the client side.
                    TextInputField(
                        modifier = Modifier.fillMaxWidth().testTag("form_group_input_" + editItem.key),
                        value = screenState.values[editItem.key].orEmpty(),
                        label = editItem.placeholder,
                        enabled = screenState.disabledList.contains(editItem.key).not(),
                        isError = screenState.errorsMap.containsKey(editItem.key),
                        errorText = screenState.errorsMap[editItem.key],
                        textInputTrailingAction = TextInputTrailingAction.NONE,
                        keyboardType = KeyboardType.Text,
                        onValueChanged = { onViewEvent(FormGroupEvent.ValueChanged(editItem.key, it)) },
                    )
                }

                is FormItem.FormInputItem.NumberInput -> {
                    // Same as the text input, except that a number keyboard is requested. The
                    // entered string is sent unchanged, since this code does not parse or check
                    // digits.
                    TextInputField(
                        modifier = Modifier.fillMaxWidth().testTag("form_group_input_" + editItem.key),
                        value = screenState.values[editItem.key].orEmpty(),
                        label = editItem.placeholder,
                        enabled = screenState.disabledList.contains(editItem.key).not(),
                        isError = screenState.errorsMap.containsKey(editItem.key),
                        errorText = screenState.errorsMap[editItem.key],
                        textInputTrailingAction = TextInputTrailingAction.NONE,
                        keyboardType = KeyboardType.Number,
                        onValueChanged = { onViewEvent(FormGroupEvent.ValueChanged(editItem.key, it)) },
                    )
                }

                is FormItem.FormInputItem.PhoneInput -> {
                    // Same as the text input, but with a phone keyboard. The value is sent exactly
                    // as typed.
                    TextInputField(
                        modifier = Modifier.fillMaxWidth().testTag("form_group_input_" + editItem.key),
                        value = screenState.values[editItem.key].orEmpty(),
                        label = editItem.placeholder,
                        enabled = screenState.disabledList.contains(editItem.key).not(),
                        isError = screenState.errorsMap.containsKey(editItem.key),
                        errorText = screenState.errorsMap[editItem.key],
                        textInputTrailingAction = TextInputTrailingAction.NONE,
                        keyboardType = KeyboardType.Phone,
                        onValueChanged = { onViewEvent(FormGroupEvent.ValueChanged(editItem.key, it)) },
                    )
                }

                is FormItem.FormInputItem.SegmentedInput -> {
                    // The selected option is found by comparing each option's value with the
                    // stored value. With no stored value or no match, selected is null.
                    FormSegmentedControl(
                        selected = editItem.options.firstOrNull {
                            // The first option whose value matches wins, so if two options share a
                            // value, the earlier one is shown as selected.
                            it.value == screenState.values[editItem.key]
                        }?.let {
                            SegmentedOptionUiModel(
                                key = it.key,
                                value = it.value,
                                label = it.label,
                            )
                        },
                        options = editItem.options.map {
                            // Each domain option is copied into a SegmentedOptionUiModel, keeping
                            // its key, value and label unchanged.
                            SegmentedOptionUiModel(key = it.key, value = it.value, label = it.label)
                        },
                        disabled = screenState.disabledList.contains(editItem.key),
                        hasError = screenState.errorsMap.containsKey(editItem.key),
                        onOptionSelected = {
                            // get original form item option
                            val option: FormItem.FormInputItem.SegmentedInput.SegmentedOption = editItem.options.first { op -> op.value == it.value }
                            onViewEvent(FormGroupEvent.SegmentedControlOptionClicked(item = option))
                        },
                    )
                }

                is FormItem.FormInputItem.SwitchInput -> {
                    // The switch state is kept as a string in the values map. The stored value is
                    // read with toBoolean, which is true only for "true" in any case. A missing
                    // value reads as false. Each change is written back as "true" or "false".
                    FormSwitch(
                        modifier = Modifier
                            .padding(horizontal = ProductTheme.dimensions.HALF_GRID_UNIT)
                            .testTag("form_group_input_" + editItem.key),
                        disabled = screenState.disabledList.contains(editItem.key),
                        label = editItem.placeholder.orEmpty(),
                        checked = screenState.values[editItem.key].toBoolean(),
                        onCheckedChanged = { onViewEvent(FormGroupEvent.ValueChanged(editItem.key, it.toString())) },
                    )
                }
            }
            // This spacer sits outside the when block, so it is also added after item types that
            // draw nothing. Several skipped items in a row therefore leave stacked gaps.
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }
        // One extra trailing spacer is added after the last field, on top of that field's own
        // spacer and the list's content padding.
        item {
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }
    }
}
