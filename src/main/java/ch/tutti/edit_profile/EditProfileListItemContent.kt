/*
 * Renders the edit-profile form as rows of a lazy list, one row per FormItem, choosing a widget by
 * the item's subtype. Each widget reads its current value from screenState.values and its error
 * text from screenState.errorsMap, both looked up by item.key, and every input is disabled while
 * screenState.loading is true. User actions go back through onViewEvent, wrapped in a listener
 * object built for each item. Multiline text, external-link and multi-image items draw nothing.
 */
package ch.tutti.edit_profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.forms.picker.FormSingleImagePicker
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction
import ch.tutti.common.ui.models.SegmentedOptionUiModel
import ch.tutti.common_domain.entities.authentication.isValidEmail
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.extensions.isNotNullNorEmpty

import unnamed.FormModal
import unnamed.FormSegmentedControl
import unnamed.FormSwitch

/**
 * Extension on LazyListScope, so it must be called from a lazy list's content builder such as
 * LazyColumn; the order of items is the on-screen order, and an empty list adds no rows.
 */
internal fun LazyListScope.EditProfileListItemContent(
    items: List<FormItem>,
    screenState: EditProfileScreenState,
    onViewEvent: (EditProfileEvent) -> Unit,
) {
    // items() is given no key, so rows are identified by their position in the list. Text, number,
    // phone and email listeners are built anew on every recomposition. The image-picker and banner
    // handlers are wrapped in remember(onViewEvent), so the same instances are reused until
    // onViewEvent changes. The switch is checked only when the stored string parses as true with
    // toBoolean, which ignores case. A missing value (null) leaves the switch unchecked. The
    // segmented control has a selection only when some option's value equals the stored string
    // exactly.
    items(items) { item ->
        when (item) {
            is FormItem.FormInputItem.TextInput -> TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("edit_profile_input_${item.key}"),
                value = screenState.values[item.key].orEmpty(),
                textInputTrailingAction = TextInputTrailingAction.NONE,
                isError = screenState.errorsMap.any { it.key == item.key },
                enabled = screenState.loading.not(),
                label = item.placeholder,
                keyboardType = KeyboardType.Text,
                onValueChanged = TextInputChangeListener(onViewEvent, item),
                errorText = screenState.errorsMap[item.key]
            )

            is FormItem.FormInputItem.NumberInput -> TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("edit_profile_input_${item.key}"),
                value = screenState.values[item.key].orEmpty(),
                textInputTrailingAction = TextInputTrailingAction.NONE,
                isError = screenState.errorsMap.any { it.key == item.key },
                enabled = screenState.loading.not(),
                label = item.placeholder,
                keyboardType = KeyboardType.Number,
                onValueChanged = NumberInputChangeListener(onViewEvent, item),
                errorText = screenState.errorsMap[item.key]
            )

            is FormItem.FormInputItem.PhoneInput -> TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("edit_profile_input_${item.key}"),
                value = screenState.values[item.key].orEmpty(),
                textInputTrailingAction = TextInputTrailingAction.NONE,
                isError = screenState.errorsMap.any { it.key == item.key },
                enabled = screenState.loading.not(),
                label = item.placeholder,
                keyboardType = KeyboardType.Phone,
                onValueChanged = PhoneInputValueChanged(onViewEvent, item),
                errorText = screenState.errorsMap[item.key]
            )

            is FormItem.FormInputItem.TextMultilineInput -> Unit

            is FormItem.FormInputItem.EmailInput -> TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("edit_profile_input_${item.key}"),
                value = screenState.values[item.key].orEmpty(),
                textInputTrailingAction = TextInputTrailingAction.NONE,
                // Flagged when a non-blank value is no valid e-mail or the field has an error
                isError = screenState.values[item.key].orEmpty().isNotBlank() &&
                    !screenState.values[item.key].orEmpty().isValidEmail() ||
                    screenState.errorsMap.any { cursor -> cursor.key == item.key },
                enabled = screenState.loading.not(),
                label = item.placeholder ?: stringResource(id = R.string.email),
                keyboardType = KeyboardType.Email,
                capitalization = KeyboardCapitalization.None,
                errorText = screenState.errorsMap[item.key],
                onValueChanged = EmailInputChangeListener(onViewEvent, item)
            )

            is FormItem.FormInputItem.SingleSelect -> {
                // Null when the key has no entry, which means nothing has been chosen yet.
                val value = screenState.values[item.key]
                // Finds the option whose value equals the stored string. For example, with the
                // stored value "b" and options (value "a", label "A") and (value "b", label "B"),
                // this yields the "B" option. A stored value that matches no option gives null, so
                // the default label is shown.
                val selectedOption = value?.let { selected -> item.options.find { it.value == selected } }
                // The item's own label wins. The R.string.choose resource is used only when label
                // is null, and it must be resolved here because stringResource is a composable
                // call.
                val defaultLabel = item.label ?: stringResource(id = R.string.choose)
                // isSelected tests only that the raw stored value is non-null and non-empty, not
                // that it matched an option. A value with no matching option therefore still
                // counts as selected while the default label is shown. An option whose label is
                // null or empty also falls back to the default label. hasError uses containsKey,
                // which gives the same answer as the any { } check on the text fields.
                // onFilterReset is wired to SingleSelectReset so the modal's reset action goes
                // through onViewEvent.
                FormModal(
                    modifier = Modifier.testTag("edit_profile_input_${item.key}"),
                    isDisabled = screenState.loading,
                    isSelected = screenState.values[item.key].isNotNullNorEmpty(),
                    hasError = screenState.errorsMap.containsKey(item.key),
                    errorText = screenState.errorsMap[item.key],
                    text = selectedOption?.label.takeIf { it.isNotNullNorEmpty() } ?: defaultLabel,
                    onClick = SingleSelectOpener(onViewEvent, item),
                    onFilterReset = SingleSelectReset(onViewEvent, item)
                )
            }

            is FormItem.FormInputItem.ExternalLinkButton -> Unit

            is FormItem.FormInputItem.SegmentedInput -> FormSegmentedControl(
                disabled = screenState.loading,
                options = item.options.map { option ->
                    SegmentedOptionUiModel(key = option.key, value = option.value, label = option.label)
                },
                hasError = screenState.errorsMap.containsKey(item.key),
                selected = item.options.find { option ->
                    option.value == screenState.values[item.key]
                }?.run { SegmentedOptionUiModel(key = key, value = value, label = label) },
                onOptionSelected = SegmentedInputSelection(item, onViewEvent)
            )

            is FormItem.FormInputItem.SwitchInput -> FormSwitch(
                modifier = Modifier
                    .padding(horizontal = ProductTheme.dimensions.HALF_GRID_UNIT)
                    .testTag("edit_profile_input_${item.key}"),
                disabled = screenState.loading,
                label = item.placeholder.orEmpty(),
                checked = screenState.values[item.key].toBoolean(),
                onCheckedChanged = SwitchInputValueChanged(onViewEvent, item)
            )
            is FormItem.FormInputItem.ImageSelect -> FormSingleImagePicker(
                modifier = Modifier.testTag("edit_profile_input_${item.key}"),
                onAddClicked = remember(onViewEvent) { AddImageClick(onViewEvent) },
                onImageClicked = remember(onViewEvent) { ImageClick(onViewEvent) },
                onRemoveClicked = remember(onViewEvent) { RemoveImageClick(onViewEvent) },
                onImageUploadRetry = remember(onViewEvent) { RetryUploadImageClick(onViewEvent) },
                model = screenState.selectedLogoImage,
                text = item.placeholder.orEmpty()
            )

            is FormItem.FormInputItem.ImagesSelect -> Unit

            is FormItem.FormInputItem.ProFeaturesBanner -> ProFeaturesBanner(
                modifier = Modifier
                    .height(222.dp)
                    .fillMaxWidth()
                    .testTag("edit_profile_pro_features_banner"),
                onClick = remember(onViewEvent) { ProFeaturesBannerClick(onViewEvent) }
            )
        }

        // Added after every row, including the item types that draw nothing, so each of those
        // still leaves a gap of TWO_GRID_UNIT in the list.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}
