/*
 * Wraps a TextState for segmented controls and takes its key from it.
 */
package ch.tutti.data.model.form

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmentControlState(
    val state: TextState,
) : FormFieldState(), LegacyStateType {
    override val key: String = state.key
}
