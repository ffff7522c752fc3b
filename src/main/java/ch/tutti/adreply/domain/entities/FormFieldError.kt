/*
 * Ties an error code and message to one ad reply form field.
 */
package ch.tutti.adreply.domain.entities

import ch.tutti.adreply.ui.AdReplyFormField

data class FormFieldError(
    val field: AdReplyFormField,
    val error: String,
    val message: String,
)
