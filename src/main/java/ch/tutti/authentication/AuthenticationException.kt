/*
 * Defines the authentication error types and converts any throwable into one. Existing
 * authentication errors pass through unchanged. Network errors with a body become a descriptive
 * error carrying the first message found. Everything else, including null, is wrapped as Unknown.
 */
package ch.tutti.authentication

import ch.tutti.authentication.AuthenticationException.DescriptiveException
import ch.tutti.authentication.AuthenticationException.Unknown
import ch.tutti.data.api.network.DescriptiveNetworkException

open class AuthenticationException(cause: Throwable?) : Throwable() {

    object InvalidPassword : AuthenticationException(IllegalArgumentException("Invalid Password Provided"))
    object InvalidEmail : AuthenticationException(IllegalArgumentException("Invalid Email Provided"))
    data class DescriptiveException(
        val errorMessage: String,
        val origin: Throwable? = null,
        val target: String? = null
    ) :
        AuthenticationException(origin)

    data class Unknown(val origin: Throwable?) : AuthenticationException(origin)
}

internal fun Throwable?.wrapAsAuthenticationException(): AuthenticationException {
    return when (this) {
        is AuthenticationException -> this
        is DescriptiveNetworkException -> this.extractMessage()
        else -> Unknown(this)
    }
}

internal fun DescriptiveNetworkException.extractMessage(): AuthenticationException {
    // Without a body there is nothing to describe, so the network error is wrapped as Unknown.
    val body = body ?: return Unknown(this)
    val message = body.message
    // A top-level message wins over parameter errors; when neither exists the when yields null and
    // the elvis falls back to Unknown.
    return when {
        message != null -> DescriptiveException(
            message.message,
            this
        )
        // Only the first parameter error is used, and its parameter name becomes the target.
        body.parameters.isNotEmpty() -> body.parameters.first()
            .let { DescriptiveException(it.message, this, it.parameter) }
        else -> null
    } ?: Unknown(this)
}
