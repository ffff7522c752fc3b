/*
 * Holds the public account id that UnblockUserNetworkRequest passes straight to unblockUser.
 */
package ch.tutti.messaging.data.datasource.remote

data class UnblockUserParams(val publicAccountId: String)
