/*
 * Typed email and password; their value fields are sent as the login form fields.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

data class LoginParams(val email: Email, val password: Password)
