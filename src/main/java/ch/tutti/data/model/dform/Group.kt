package ch.tutti.data.model.dform

/**
 * A group is a collection of fields.
 */
data class Group(val fields: List<FormField>)
