/*
 * Carries an optional user-facing message separate from the exception's own message.
 */
package ch.tutti.common_domain.error.favorites

class FavoriteItemException(
    val userMessage: String?
) : IllegalAccessException()
