package ch.tutti.data.model.dform

/**
 * A form is a collection of groups of fields.
 */
data class Form(val groups: List<Group>)
