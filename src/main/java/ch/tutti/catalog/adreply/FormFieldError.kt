/*
 * Pairs a form field with the server's error code and message for it.
 */
package ch.tutti.catalog.adreply

import ch.tutti.catalog.adreply.event.AdReplyFormField

data class FormFieldError(
  val field: AdReplyFormField,
  val error: String,
  val message: String
)
