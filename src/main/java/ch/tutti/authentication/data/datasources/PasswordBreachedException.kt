/*
 * Login failure for a breached password, carrying the server's message text.
 */
package ch.tutti.authentication.data.datasources

data class PasswordBreachedException(override val message: String) : Exception()
