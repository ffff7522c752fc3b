/*
 * Carries the public account id that the block request sends in its body.
 */
package ch.tutti.blocked_users.data.datasource.remote

internal data class BlockUserParams(
    val publicAccountId: String
)
