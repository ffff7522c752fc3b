/*
 * Describes an error for a nullable parameter, and `error` and `message` default to empty strings.
 */
package ch.tutti.api.models.errors

data class ErrorParameter(val error: String = "", val message: String = "", val parameter: String?)
