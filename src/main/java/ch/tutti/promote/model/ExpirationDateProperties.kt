/*
 * Holds expiration date text together with its cursor position and maximum length.
 */
package ch.tutti.promote.model

data class ExpirationDateProperties(
    val dateString: String,
    val cursorPosition: Int,
    val maxLength: Int,
)
