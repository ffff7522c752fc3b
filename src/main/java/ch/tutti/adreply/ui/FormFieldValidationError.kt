/*
 * Pairs a validation code and message with the reply form field it concerns.
 */
package ch.tutti.adreply.ui

data class FormFieldValidationError(
    val code: String,
    val message: String,
    val field: AdReplyFormField
)
