/*
 * Carries a single idToken string, with data-class equality and copy.
 */
package ch.tutti.data.api.dto

data class AuthenticationRequest(
    val idToken: String
)
