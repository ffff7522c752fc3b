/*
 * Holds the selected options as a Set, so equal options collapse, empty by default.
 */
package ch.tutti.data.model.dform

data class MultiSelectValue(val options: Set<Option> = emptySet()) : FormFieldValue()
