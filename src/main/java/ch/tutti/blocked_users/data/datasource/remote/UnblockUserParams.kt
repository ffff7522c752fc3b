/*
 * Holds the public account id of the user to unblock.
 */
package ch.tutti.blocked_users.data.datasource.remote

data class UnblockUserParams(val publicAccountId: String)
