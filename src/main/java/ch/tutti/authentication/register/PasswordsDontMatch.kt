/*
 * Signals that the password and its confirmation differ, wrapping an IllegalArgumentException as
 * cause.
 */
package ch.tutti.authentication.register

import ch.tutti.authentication.AuthenticationException

object PasswordsDontMatch : AuthenticationException(IllegalArgumentException("Provided passwords do not match"))
