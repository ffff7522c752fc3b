/*
 * Carries the email, password and confirmation whose raw values RegisterNetworkRequest sends.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

data class RegistrationParams(
    val email: Email,
    val password: Password,
    val confirmPassword: Password,
)
