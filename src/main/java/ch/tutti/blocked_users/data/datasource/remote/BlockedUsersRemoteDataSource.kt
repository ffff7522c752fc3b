/*
 * Remote operations for blocking and unblocking an account, each reporting its outcome as a
 * Result.
 */
package ch.tutti.blocked_users.data.datasource.remote

internal interface BlockedUsersRemoteDataSource {
    suspend fun block(publicAccountId: String): Result<Unit>
    suspend fun unblock(publicAccountId: String): Result<Unit>
}
