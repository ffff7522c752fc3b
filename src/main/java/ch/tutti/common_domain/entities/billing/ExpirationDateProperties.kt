/*
 * Holds the text of an expiration date with a cursor index and maximum length.
 */
package ch.tutti.common_domain.entities.billing

data class ExpirationDateProperties(
    val dateString: String,
    val cursorPosition: Int,
    val maxLength: Int,
)
