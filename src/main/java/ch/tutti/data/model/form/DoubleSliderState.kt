/*
 * Wraps a DoubleKeyValueState, taking its key once when constructed.
 */
package ch.tutti.data.model.form

data class DoubleSliderState(val state: DoubleKeyValueState) : FormFieldState(), LegacyStateType {
    override val key: String = state.key
}
