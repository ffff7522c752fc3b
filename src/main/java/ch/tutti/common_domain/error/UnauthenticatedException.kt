/*
 * Signals an action that needs login, with a default message and an optional cause.
 */
package ch.tutti.common_domain.error

data class UnauthenticatedException(
    override val cause: Throwable? = null,
    override val message: String? = "You need to be logged in to perform this action",
) : IllegalStateException()
