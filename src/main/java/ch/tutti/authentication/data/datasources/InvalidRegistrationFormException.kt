/*
 * Exception that carries a map of registration form errors for failure results.
 */
package ch.tutti.authentication.data.datasources

data class InvalidRegistrationFormException(val errors: Map<String, String>) : Exception()
