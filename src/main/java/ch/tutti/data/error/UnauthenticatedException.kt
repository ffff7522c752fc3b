/*
 * IllegalStateException subtype overriding cause and message; the message defaults to a
 * login-required notice.
 */
package ch.tutti.data.error

class UnauthenticatedException(
    override val cause: Throwable? = null,
    override val message: String? = "You need to be logged in to perform this action"
) : IllegalStateException()
