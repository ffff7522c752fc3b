/*
 * Bundles an expiration date text with a cursor position and a maximum length, and checks none of
 * the values.
 */
package ch.tutti.data.model.billing

data class ExpirationDateProperties(
    val dateString: String,
    val cursorPosition: Int,
    val maxLength: Int
)
