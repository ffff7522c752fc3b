package ch.tutti.data.model.dform

import java.io.Serializable

/**
 * An auxiliary class used to track the current field's state.
 *
 * [content] the map of all the fields keys and their current values.
 */
data class FormState(val content: Map<String, FormFieldValue> = emptyMap()) : Serializable
