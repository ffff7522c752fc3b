/*
 * Converts API form-field DTOs into domain form input items. Each InputFieldDto is tested against
 * its sub-DTOs in a fixed order: text field, text view, pull-down, segmented control, then switch.
 * The first sub-DTO with a non-null key decides the item type, and the others are ignored. Fields
 * that match nothing are dropped. Pull-down children are mapped recursively through toOption into
 * nested SingleSelect items, and segmented buttons become options only when they carry both a
 * value and a label.
 */
package ch.tutti.mappers

import ch.tutti.api.models.forms.ButtonDto
import ch.tutti.api.models.forms.InputFieldDto
import ch.tutti.api.models.forms.InputFieldsDto
import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.api.models.forms.SegmentedControlDto
import ch.tutti.api.models.forms.SwitchInputDto
import ch.tutti.api.models.forms.TextFieldDto
import ch.tutti.api.models.forms.TextViewDto
import ch.tutti.common_domain.entities.forms.FormItem

/**
 * A null fields list yields null, while an empty list yields an empty list.
 */
fun InputFieldsDto.toDomain(): List<FormItem.FormInputItem>? =
    fields?.toDomain()

fun List<InputFieldDto>.toDomain(): List<FormItem.FormInputItem> =
    mapNotNull { it.toInputItem() }

/**
 * The branch order sets priority: a DTO whose text field and pull-down both have keys becomes a
 * text-type item. A text field with a key but with a null or other keyboard type matches none of
 * the first three branches, so the later sub-DTOs are checked instead.
 */
private fun InputFieldDto.toInputItem(): FormItem.FormInputItem? {
    return when {
        textFieldDto?.key != null &&
                textFieldDto?.keyboardType == TextFieldDto.KeyboardTypeEnum.EMAIL ->
            FormItem.FormInputItem.EmailInput(
                key = textFieldDto!!.key!!,
                placeholder = textFieldDto!!.placeholder,
                hint = textFieldDto!!.hint,
            )

        textFieldDto?.key != null &&
                textFieldDto?.keyboardType == TextFieldDto.KeyboardTypeEnum.NUMBER -> {
            // Example: NUMBER with key "phone" gives PhoneInput, and NUMBER with key "price" gives
            // NumberInput.
            if (textFieldDto!!.key!! == "phone") {
                FormItem.FormInputItem.PhoneInput(
                    key = textFieldDto!!.key!!,
                    placeholder = textFieldDto!!.placeholder,
                    hint = textFieldDto!!.hint,
                )
            } else {
                FormItem.FormInputItem.NumberInput(
                    key = textFieldDto!!.key!!,
                    placeholder = textFieldDto!!.placeholder,
                    hint = textFieldDto!!.hint,
                )
            }
        }

        textFieldDto?.key != null &&
                textFieldDto?.keyboardType == TextFieldDto.KeyboardTypeEnum.TEXT -> {
            // A TEXT field keyed "image" becomes a multiple image picker, and its hint is not
            // carried over.
            if (textFieldDto!!.key!! == "image") {
                FormItem.FormInputItem.ImagesSelect(
                    key = textFieldDto!!.key!!,
                    placeholder = textFieldDto!!.placeholder,
                    isMultiple = true,
                )
            } else {
                FormItem.FormInputItem.TextInput(
                    key = textFieldDto!!.key!!,
                    placeholder = textFieldDto!!.placeholder,
                    hint = textFieldDto!!.hint,
                )
            }
        }

        textViewDto?.key != null ->
            FormItem.FormInputItem.TextMultilineInput(
                key = textViewDto!!.key!!,
                placeholder = textViewDto!!.placeholder,
                hint = textViewDto!!.hint,
            )

        // Children without a label are dropped from options, and missing children give an empty
        // list.
        pullDownDto?.key != null ->
            FormItem.FormInputItem.SingleSelect(
                key = pullDownDto!!.key!!,
                placeholder = pullDownDto!!.placeholder,
                value = pullDownDto!!.value,
                label = pullDownDto!!.label,
                options = pullDownDto!!.children?.mapNotNull { it.toOption() }.orEmpty(),
            )

        // The segmented control's label is passed in as the item's placeholder.
        segmentedControlDto?.key != null ->
            FormItem.FormInputItem.SegmentedInput(
                key = segmentedControlDto!!.key!!,
                placeholder = segmentedControlDto!!.label,
                options = segmentedControlDto!!.buttonDtos?.mapNotNull { it.toOption() }.orEmpty(),
            )

        // A null isOn is treated as off.
        switchInputDto?.key != null ->
            FormItem.FormInputItem.SwitchInput(
                key = switchInputDto!!.key!!,
                placeholder = switchInputDto!!.label,
                isOn = switchInputDto!!.isOn == true,
            )

        else -> null
    }
}

/**
 * A missing label returns null, which removes this option and all of its children from the parent.
 * The key here may be null, unlike at top level.
 */
fun PullDownDto.toOption(): FormItem.FormInputItem.SingleSelect? =
    label?.let {
        FormItem.FormInputItem.SingleSelect(
            key = key,
            placeholder = placeholder,
            value = value,
            label = it,
            options = children?.mapNotNull { it.toOption() }.orEmpty(),
        )
    }

/**
 * Both value and label must be present, and the key is passed through even when it is null.
 */
fun ButtonDto.toOption(): FormItem.FormInputItem.SegmentedInput.SegmentedOption? =
    if (value != null && label != null) {
        FormItem.FormInputItem.SegmentedInput.SegmentedOption(
            key = key,
            value = value!!,
            label = label!!,
        )
    } else null
