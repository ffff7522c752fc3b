/*
 * Holds an error string and a message, each defaulting to an empty string.
 */
package ch.tutti.api.models.errors

data class ErrorMessage(
    val error: String = "",
    val message: String = ""
)
