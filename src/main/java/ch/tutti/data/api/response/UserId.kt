/*
 * Holds a user identifier as a single uuid string.
 */
package ch.tutti.data.api.response

data class UserId(
    val uuid: String
)
