/*
 * Error codes matched against a login error body to detect breached passwords.
 */
package ch.tutti.authentication.data

object AuthenticationErrorMessages {
    const val ERROR_PASSWORD_RESET_REQUIRED = "ERROR_PASSWORD_RESET_REQUIRED"
    const val ERROR_EXPOSED_CREDENTIALS = "ERROR_EXPOSED_CREDENTIALS"
}
