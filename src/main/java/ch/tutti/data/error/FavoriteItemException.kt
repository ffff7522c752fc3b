/*
 * Carries a userMessage string on an IllegalAccessException subtype whose own message stays unset.
 */
package ch.tutti.data.error

class FavoriteItemException(val userMessage: String) : IllegalAccessException()
