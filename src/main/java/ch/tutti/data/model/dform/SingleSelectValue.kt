/*
 * Form field value holding one chosen option, or null for none.
 */
package ch.tutti.data.model.dform

data class SingleSelectValue(val option: Option? = null) : FormFieldValue()
