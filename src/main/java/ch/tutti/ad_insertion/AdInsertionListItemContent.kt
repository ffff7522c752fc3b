/*
 * Turns one entry of a form-item list into its Compose widget inside a lazy list, reading that
 * entry's shown value, error and disabled state from the shared AdInsertionScreenState by the
 * item's key. The caller builds one AdInsertionListItemContent with the item list, the current
 * screen state, an event callback and the image row's LazyListState, then calls it like a function
 * with a LazyItemScope and an index. Each widget's user actions are wrapped in a listener object
 * built from onViewEvent, so state flows in only through screenState and changes flow back out
 * only as events. Every branch is followed by the same fixed spacer.
 */
package ch.tutti.ad_insertion

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.forms.picker.FormImagePicker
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
 * Renders a single Ad Insertion list item: maps the [FormItem] at the given index to the
 * matching form widget and forwards user actions as [AdInsertionEvent].
 * Supports text/number/phone/email inputs, switch, segmented control, single select modal,
 * multiline text, image picker, and external-link buttons.
 */
internal class AdInsertionListItemContent(
    private val items: List<FormItem>,
    private val screenState: AdInsertionScreenState,
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val imagesListState: LazyListState,
) {

    /**
     * Declared as operator invoke so an instance is called like a composable function with the
     * lazy item scope and index; the opt-in covers animateItemPlacement, which is experimental in
     * Compose Foundation and is used by most branches below.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // animateItemPlacement is an extension on LazyItemScope, so the whole body runs with the
        // scope as receiver; outside it, the modifiers below would not resolve.
        with(scope) {
            // index must lie within items, or the list lookup throws. Most editable branches
            // follow one rule: the widget is disabled while screenState.isLoading is true or while
            // the item's key is in disabledList, and it shows an error when errorsMap has an entry
            // for the key, with that entry as the error text.
            when (val item = items[index]) {
                is FormItem.FormInputItem.ExternalLinkButton -> {
                    // The whole box is the tap target. It is clickable only while not loading, and
                    // the click listener is remembered keyed on onViewEvent, so the same instance
                    // is reused across recompositions until the callback changes. The clip rounds
                    // only the top corners by one grid unit and keeps the bottom corners square.
                    Box(
                        modifier = Modifier
                            .animateItemPlacement()
                            .fillMaxWidth()
                            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                            .clip(
                                ProductTheme.shapes.small.copy(
                                    topStart = CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT),
                                    topEnd = CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT),
                                    bottomStart = ZeroCornerSize,
                                    bottomEnd = ZeroCornerSize
                                )
                            )
                            .clickable(
                                enabled = screenState.isLoading.not(),
                                onClick = remember(onViewEvent) { UpgradeForExternalLinkClickAction(onViewEvent) }
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The inner field is disabled and read-only with a fixed empty value and a
                        // no-op listener, so it never takes input itself; it only shows the label,
                        // the pro badge and the hint, while taps are handled by the enclosing box.
                        TextInputField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("ad_insertion_input_${item.key}"),
                            value = "",
                            onValueChanged = EmptyStringListener,
                            label = stringResource(R.string.external_link),
                            enabled = false,
                            readOnly = true,
                            isError = false,
                            textInputTrailingAction = TextInputTrailingAction.TUTTI_PRO_BADGE,
                            helperText = stringResource(R.string.go_for_tutti_pro_hint)
                        )
                    }
                }
                // Form Inputs
                is FormItem.FormInputItem.SegmentedInput -> FormSegmentedControl(
                    modifier = Modifier
                        .animateItemPlacement()
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                    disabled = screenState.isLoading || screenState.disabledList.contains(item.key),
                    options = item.options.map {
                        // Each domain option is copied field by field into the UI model; the
                        // selected entry below is built the same way, so selected and options
                        // match by the same key, value and label.
                        SegmentedOptionUiModel(
                            key = it.key,
                            value = it.value,
                            label = it.label
                        )
                    },
                    hasError = screenState.errorsMap.containsKey(item.key),
                    selected = item.options.find {
                        // The selected option is the first whose value equals the value stored
                        // under the item's key; when no option matches, selected is null and no
                        // segment is shown as chosen.
                        it.value == screenState.values[item.key]
                    }?.let { item ->
                        SegmentedOptionUiModel(
                            key = item.key,
                            value = item.value,
                            label = item.label
                        )
                    },
                    onOptionSelected = SegmentedOptionSelectListener(item, onViewEvent),
                )

                is FormItem.FormInputItem.SingleSelect -> {
                    // Null when nothing is stored for the key or when no option has the stored
                    // value, for example after the options list changed under an old stored value.
                    val selectedLabel = screenState.values[item.key]
                        ?.let { value -> item.options.firstOrNull { it.value == value }?.label }

                    // isSelected looks only at whether a non-empty value is stored, not whether it
                    // matches an option, so a stored value with no matching option shows as
                    // selected while its text falls back. The text fallback goes from the selected
                    // option's label to placeholder, then label, then the generic choose string:
                    // stored value "2" with an option whose value is "2" and label "Used" shows
                    // "Used".
                    FormModal(
                        modifier = Modifier
                            .animateItemPlacement()
                            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                            .testTag("form_modal_container_${item.key}"),
                        isSelected = screenState.values[item.key].isNotNullNorEmpty(),
                        hasError = screenState.errorsMap.containsKey(item.key),
                        errorText = screenState.errorsMap[item.key],
                        isDisabled = screenState.isLoading || screenState.disabledList.contains(item.key),
                        text = selectedLabel.takeIf { it.isNotNullNorEmpty() }
                            ?: item.placeholder ?: item.label ?: stringResource(R.string.choose),
                        onClick = OpenSingleSelectListener(onViewEvent, item),
                        onFilterReset = ResetValueListener(onViewEvent, item),
                    )
                }

                is FormItem.FormInputItem.SwitchInput -> {
                    // checked is derived from the stored string with Kotlin's nullable toBoolean,
                    // so only "true" in any letter case checks the switch; null, "1" or "yes" all
                    // give false.
                    FormSwitch(
                        modifier = Modifier
                            .animateItemPlacement()
                            .padding(horizontal = ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT)
                            .testTag("ad_insertion_input_${item.key}"),
                        disabled = screenState.isLoading || screenState.disabledList.contains(item.key),
                        label = item.placeholder.orEmpty(),
                        checked = screenState.values[item.key].toBoolean(),
                        onCheckedChanged = SwitchInputChangeAction(onViewEvent, item),
                    )
                }

                is FormItem.FormInputItem.EmailInput -> TextInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateItemPlacement()
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                        .testTag("ad_insertion_input_${item.key}"),
                    value = screenState.values[item.key].orEmpty(),
                    onValueChanged = EmailValueChangedListener(onViewEvent, item),
                    label = item.placeholder ?: stringResource(R.string.email),
                    keyboardType = KeyboardType.Email,
                    capitalization = KeyboardCapitalization.None,
                    enabled = screenState.isLoading.not() && screenState.disabledList.contains(item.key)
                        .not(),
                    isError =
                        when {
                            // A blank email is only flagged when errorsMap has an entry, so an
                            // empty, untouched field does not show red before validation runs.
                            screenState.values[item.key].orEmpty().isBlank() -> {
                                screenState.errorsMap.containsKey(item.key)
                            }
                            // A non-blank value that fails isValidEmail is flagged at once on the
                            // client, even when errorsMap has no entry for the key; only a value
                            // that passes falls through to the errorsMap check.
                            screenState.values[item.key].orEmpty().isValidEmail().not() -> true
                            else -> screenState.errorsMap.containsKey(item.key)
                        },
                    errorText = screenState.errorsMap[item.key],
                    textInputTrailingAction = TextInputTrailingAction.NONE
                )

                is FormItem.FormInputItem.TextInput -> TextInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateItemPlacement()
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                        .testTag("ad_insertion_input_${item.key}"),
                    value = screenState.values[item.key].orEmpty(),
                    onValueChanged = TextValueChangedListener(onViewEvent, item),
                    label = item.placeholder,
                    keyboardType = KeyboardType.Text,
                    enabled = screenState.isLoading.not() && screenState.disabledList
                        .contains(item.key)
                        .not(),
                    isError = screenState.errorsMap.containsKey(item.key),
                    errorText = screenState.errorsMap[item.key],
                    textInputTrailingAction = TextInputTrailingAction.NONE
                )

                is FormItem.FormInputItem.NumberInput -> TextInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateItemPlacement()
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                        .testTag("ad_insertion_input_${item.key}"),
                    value = screenState.values[item.key].orEmpty(),
                    onValueChanged = NumberInputChangeAction(onViewEvent, item),
                    label = item.placeholder,
                    keyboardType = KeyboardType.Number,
                    enabled = screenState.isLoading.not() && screenState.disabledList
                        .contains(item.key)
                        .not(),
                    isError = screenState.errorsMap.containsKey(item.key),
                    errorText = screenState.errorsMap[item.key],
                    textInputTrailingAction = TextInputTrailingAction.NONE
                )

                is FormItem.FormInputItem.PhoneInput -> TextInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateItemPlacement()
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                        .testTag("ad_insertion_input_${item.key}"),
                    value = screenState.values[item.key].orEmpty(),
                    onValueChanged = PhoneInputChangeAction(onViewEvent, item),
                    label = item.placeholder,
                    keyboardType = KeyboardType.Phone,
                    enabled = screenState.isLoading.not() && screenState.disabledList
                        .contains(item.key)
                        .not(),
                    isError = screenState.errorsMap.containsKey(item.key),
                    errorText = screenState.errorsMap[item.key],
                    textInputTrailingAction = TextInputTrailingAction.NONE
                )

                is FormItem.FormInputItem.ImagesSelect -> {
                    // The picker's scroll state comes from the class's constructor rather than
                    // being created here, so its position is kept by the owner across
                    // recompositions of this item. All seven callbacks are remembered keyed on
                    // onViewEvent, so the picker gets stable listener instances until the callback
                    // changes. Images, the maximum count and the upgrade flag are read straight
                    // from screenState, not from the form item.
                    FormImagePicker(
                        modifier = Modifier
                            .animateItemPlacement()
                            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                            .testTag("ad_insertion_image_picker"),
                        state = imagesListState,
                        onAddMoreClicked = remember(onViewEvent) { AddImagesClickAction(onViewEvent) },
                        onRemoveClicked = remember(onViewEvent) { RemoveImageClickListener(onViewEvent) },
                        onSwap = remember(onViewEvent) { ImageMovedListener(onViewEvent) },
                        onImageClicked = remember(onViewEvent) { OpenImagePreviewClickListener(onViewEvent) },
                        onEditClicked = remember(onViewEvent) { OpenImagePreviewTapListener(onViewEvent) },
                        onImageUploadRetry = remember(onViewEvent) { RetryImageUploadListener(onViewEvent) },
                        onUpgradeForMoreImages = remember(onViewEvent) { UpgradeForMoreImagesListener(onViewEvent) },
                        images = screenState.images,
                        maxImages = screenState.maxImages,
                        imageCountUpgradable = screenState.isImageUpgradable
                    )
                }

                is FormItem.FormInputItem.TextMultilineInput -> {
                    // The multiline field has a fixed height of 224 dp and sets imeAction to
                    // Default, which the single-line text inputs leave unset; its label falls back
                    // to the description hint when the item has no placeholder.
                    TextInputField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateItemPlacement()
                            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                            .height(224.dp)
                            .testTag("ad_insertion_input_${item.key}"),
                        value = screenState.values[item.key].orEmpty(),
                        onValueChanged = TextMultilineValueListener(onViewEvent, item),
                        label = item.placeholder ?: stringResource(R.string.ad_description_hint),
                        enabled = screenState.isLoading.not() && screenState.disabledList.contains(item.key).not(),
                        isError = screenState.errorsMap.containsKey(item.key),
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default,
                        errorText = screenState.errorsMap[item.key]
                    )
                }

                is FormItem.FormInputItem.ImageSelect,
                is FormItem.FormInputItem.ProFeaturesBanner -> {
                    // Not displayed
                }
            }
            // The spacer sits outside the when, so it is emitted after every item, including the
            // ImageSelect and ProFeaturesBanner branches that draw nothing; those entries still
            // take two grid units of vertical space.
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }
    }
}
