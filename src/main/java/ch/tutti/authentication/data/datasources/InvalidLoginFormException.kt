/*
 * Failure carrying login form errors, mapping each rejected parameter name to its message.
 */
package ch.tutti.authentication.data.datasources

data class InvalidLoginFormException(val errors: Map<String, String>) : Exception()
