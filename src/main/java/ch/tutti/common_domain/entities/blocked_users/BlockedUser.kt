/*
 * Holds a blocked account's public id and name, plus the blocker's id.
 */
package ch.tutti.common_domain.entities.blocked_users

data class BlockedUser(
    val publicAccountId: String,
    val name: String,
    val blockerId: String,
)
