/*
 * Ad reply event pairing a validation message with its form field.
 */
package ch.tutti.catalog.adreply.event

internal data class FormFieldValidationUpdate(
    private val code: String,
    val message: String,
    val field: AdReplyFormField,
) : AdReplyViewModelEvent
