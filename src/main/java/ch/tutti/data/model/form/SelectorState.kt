/*
 * Wraps a TextState for selector fields and takes its key from it.
 */
package ch.tutti.data.model.form

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectorState(
    val state: TextState,
) : FormFieldState(), LegacyStateType {
    override val key: String = state.key
}
