/*
 * Turns a FieldStateSearch into a FilterStates map keyed by each field's key, keeping only states
 * that implement LegacyStateType. fromSearch picks one private mapper per concrete state type.
 * Each mapper builds the matching api.models.forms object and copies the key, the value and the
 * disabled flag. Range states copy start and end through convertToLegacy, and dropdowns map their
 * next chain recursively.
 */
package ch.tutti.config

import ch.tutti.api.models.forms.KeyValue
import ch.tutti.api.models.forms.PullDownState
import ch.tutti.api.models.forms.SegmentedControlState
import ch.tutti.data.model.form.DoubleNumericState
import ch.tutti.data.model.form.DoubleSliderState
import ch.tutti.data.model.form.DropDownState
import ch.tutti.data.model.form.LegacyStateType
import ch.tutti.data.model.form.SegmentControlState
import ch.tutti.data.model.form.SelectorState
import ch.tutti.data.model.form.SwitchInputState
import ch.tutti.data.model.form.TextFieldState
import ch.tutti.data.model.form.TextViewState
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.model.FilterStates

// Maps the form field states of a search to the legacy API filter states
class FilterStatesMapper {

    /**
     * Non-legacy states are dropped silently, but a legacy state of a type not listed in the when
     * throws IllegalArgumentException; with duplicate keys toMap keeps the last pair.
     */
    fun fromSearch(search: FieldStateSearch) = FilterStates(
        search.states
            .filter { it is LegacyStateType }
            .map { state ->
                state.key to when (state) {
                    is DropDownState -> mapDropdown(state)
                    is SwitchInputState -> mapSwitchInput(state)
                    is TextFieldState -> mapTextField(state)
                    is TextViewState -> mapTextView(state)
                    is SelectorState -> mapSelector(state)
                    is SegmentControlState -> mapSegmentControl(state)
                    is DoubleSliderState -> mapDoubleSlider(state)
                    is DoubleNumericState -> mapDoubleNumeric(state)
                    else -> throw IllegalArgumentException()
                }
            }
            .toMap()
    )

    private fun mapDropdown(state: DropDownState): PullDownState = PullDownState().apply {
        key = state.key
        disabled = state.disabled
        value = state.value
        // Recursion follows the next chain, so a dropdown with two nested levels yields three
        // linked PullDownState objects; a null next ends the chain and leaves next unset.
        state.next?.let { next = mapDropdown(it) }
    }

    /**
     * The fully qualified name separates the api model from the imported form state of the same
     * simple name.
     */
    private fun mapSwitchInput(state: SwitchInputState) = ch.tutti.api.models.forms.SwitchInputState().apply {
        key = state.key
        isOn = state.isChecked
        disabled = state.disabled
    }

    private fun mapTextField(state: TextFieldState) = ch.tutti.api.models.forms.TextFieldState().apply {
        key = state.key
        // Text, selector, segment and range states read value and disabled from a nested state
        // object rather than from the field itself.
        value = state.state.value
        disabled = state.state.disabled
    }

    private fun mapTextView(state: TextViewState) = ch.tutti.api.models.forms.TextViewState().apply {
        key = state.key
        value = state.state.value
        disabled = state.state.disabled
    }

    private fun mapSelector(state: SelectorState) = ch.tutti.api.models.forms.SelectorState().apply {
        key = state.key
        value = state.state.value
        disabled = state.state.disabled
    }

    private fun mapSegmentControl(state: SegmentControlState) = SegmentedControlState().apply {
        key = state.key
        value = state.state.value
        disabled = state.state.disabled
    }

    private fun mapDoubleSlider(state: DoubleSliderState) = ch.tutti.api.models.forms.DoubleSliderState().apply {
        key = state.key
        // A null start or end stays null, because convertToLegacy returns null for null input.
        startKeyValue = convertToLegacy(state.state.start)
        endKeyValue = convertToLegacy(state.state.end)
        disabled = state.state.disabled
    }

    private fun mapDoubleNumeric(state: DoubleNumericState) = ch.tutti.api.models.forms.DoubleNumericState().apply {
        key = state.key
        startKeyValue = convertToLegacy(state.state.start)
        endKeyValue = convertToLegacy(state.state.end)
        disabled = state.state.disabled
    }

    /**
     * Builds a new KeyValue, and this.value is needed because the parameter named value would
     * otherwise shadow the property.
     */
    private fun convertToLegacy(value: KeyValue?) = value?.let {
        KeyValue().apply {
            key = it.key
            this.value = it.value
        }
    }
}
