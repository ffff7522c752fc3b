/*
 * Converts the API's form input state DTOs into domain FormInputState values. Each DTO holds
 * several optional sub-states. The first one set, in a fixed order, decides which domain type is
 * built, and DTOs that match no branch are dropped. Pull-down states also convert their linked
 * next state, which can nest to any depth.
 */
package ch.tutti.mappers

import ch.tutti.api.models.forms.InputStateDto
import ch.tutti.api.models.forms.PullDownStateDto
import ch.tutti.api.models.forms.SegmentedControlStateDto
import ch.tutti.api.models.forms.SwitchInputStateDto
import ch.tutti.api.models.forms.TextFieldStateDto
import ch.tutti.api.models.forms.TextViewStateDto
import ch.tutti.common_domain.entities.forms.FormInputState

/**
 * Wraps the DTO in a one-element list and reuses the list mapper, so the result is empty when no
 * branch matches and holds one element otherwise.
 */
fun InputStateDto.toDomain(): List<FormInputState>? = listOf(this).toDomain()

fun List<InputStateDto>.toDomain(): List<FormInputState> {
    // The order of the branches is the order of priority: a DTO with both a text field and a
    // pull-down set becomes a TextInputState. The else branch gives null, and mapNotNull then
    // leaves that DTO out.
    return mapNotNull { inputStateDto ->
        when {
            inputStateDto.textFieldStateDto != null -> {
                // A missing disabled flag counts as false here and in every branch below; key and
                // value stay nullable.
                FormInputState.TextInputState(
                    key = inputStateDto.textFieldStateDto?.key,
                    disabled = inputStateDto.textFieldStateDto?.disabled ?: false,
                    value = inputStateDto.textFieldStateDto?.value,
                )
            }

            // A text view state maps only when its key is exactly "images". Any other text view
            // key falls through to the later checks and is dropped if nothing else is set.
            inputStateDto.textViewStateDto != null && inputStateDto.textViewStateDto?.key == "images" -> {
                FormInputState.ImagesSelectState(
                    key = inputStateDto.textViewStateDto?.key,
                    disabled = inputStateDto.textViewStateDto?.disabled ?: false,
                    value = inputStateDto.textViewStateDto?.value,
                )
            }

            inputStateDto.pullDownStateDto != null -> {
                FormInputState.SingleSelectState(
                    key = inputStateDto.pullDownStateDto?.key,
                    disabled = inputStateDto.pullDownStateDto?.disabled ?: false,
                    value = inputStateDto.pullDownStateDto?.value,
                    next = inputStateDto.pullDownStateDto?.next?.toFormInputState()
                )
            }

            inputStateDto.segmentedControlStateDto != null -> {
                FormInputState.SegmentedInputState(
                    key = inputStateDto.segmentedControlStateDto?.key,
                    value = inputStateDto.segmentedControlStateDto?.value,
                    disabled = inputStateDto.segmentedControlStateDto?.disabled ?: false,
                )
            }

            inputStateDto.switchInputStateDto != null -> {
                FormInputState.SwitchInputState(
                    key = inputStateDto.switchInputStateDto?.key,
                    disabled = inputStateDto.switchInputStateDto?.disabled ?: false,
                    isOn = inputStateDto.switchInputStateDto?.isOn ?: false
                )
            }

            else -> null
        }
    }
}

/**
 * Builds one SingleSelectState per level, following next until it is null. A chain A→B thus
 * becomes A(next = B(next = null)).
 */
fun PullDownStateDto.toFormInputState(): FormInputState.SingleSelectState? {
    return FormInputState.SingleSelectState(
        key = this.key,
        value = this.value,
        disabled = this.disabled,
        next = this?.next?.toFormInputState()
    )
}
