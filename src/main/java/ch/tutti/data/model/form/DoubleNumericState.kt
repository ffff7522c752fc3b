/*
 * Wraps a DoubleKeyValueState and takes that state's key, once, at construction.
 */
package ch.tutti.data.model.form

data class DoubleNumericState(val state: DoubleKeyValueState) : FormFieldState(), LegacyStateType {
    override val key: String = state.key
}
