/*
 * Two authentication failures, forbidden and unauthorized, each carrying the cause and an optional
 * parsed error body that defaults to null when none was read.
 */
package ch.tutti.data.api.network

import ch.tutti.api.models.errors.ErrorBodyDto

sealed class AuthenticationException(error: Exception?, override val body: ErrorBodyDto?) :
    DescriptiveNetworkException(error) {
    data class ForbiddenException(
        val error: Exception?,
        override val body: ErrorBodyDto? = null,
    ) : AuthenticationException(error, body)

    data class UnauthorizedException(
        val error: Exception?,
        override val body: ErrorBodyDto? = null,
    ) : AuthenticationException(error, body)
}
