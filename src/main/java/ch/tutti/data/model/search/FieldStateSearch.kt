/*
 * Turns a list of form field states into the flat parameter map a search sends, by asking each
 * kind of state for its key-value pairs and merging them.
 */
package ch.tutti.data.model.search

import ch.tutti.data.model.form.DoubleKeyValueState
import ch.tutti.data.model.form.DoubleNumericState
import ch.tutti.data.model.form.DoubleSliderState
import ch.tutti.data.model.form.DropDownState
import ch.tutti.data.model.form.FormFieldState
import ch.tutti.data.model.form.SegmentControlState
import ch.tutti.data.model.form.SelectorState
import ch.tutti.data.model.form.SwitchInputState
import ch.tutti.data.model.form.TextFieldState
import ch.tutti.data.model.form.TextState
import ch.tutti.data.model.form.TextViewState
import ch.tutti.data.model.form.UnknownState

import java.io.Serializable

data class FieldStateSearch(val states: List<FormFieldState>) : Search, Serializable {
    /**
     * Each state's pairs are joined into one set, so identical pairs collapse, and toMap keeps the
     * last value for a key: a to 1 then a to 2 gives a to 2. The empty check is needed because
     * reduce throws on an empty list.
     */
    override val parameters: Map<String, String> =
        if (states.isEmpty()) emptyMap()
        else states
            .map { getParameters(it) }
            .reduce { acc, set -> acc + set }.toMap()

    /**
     * The when covers every shown kind of state, and UnknownState adds no parameters.
     */
    private fun getParameters(formFieldState: FormFieldState): Set<Pair<String, String>> =
        when (formFieldState) {
            is TextState -> formFieldState.extractParams()
            is DoubleKeyValueState -> formFieldState.extractParams()
            is DropDownState -> formFieldState.extractParams()
            is SwitchInputState -> formFieldState.extractParams()
            is TextFieldState -> formFieldState.state.extractParams()
            is TextViewState -> formFieldState.state.extractParams()
            is SelectorState -> formFieldState.state.extractParams()
            is SegmentControlState -> formFieldState.state.extractParams()
            is DoubleSliderState -> formFieldState.state.extractParams()
            is DoubleNumericState -> formFieldState.state.extractParams()
            UnknownState -> emptySet()
        }
}
