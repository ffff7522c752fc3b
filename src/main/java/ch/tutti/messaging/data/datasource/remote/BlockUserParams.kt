/*
 * Carries the public account id that BlockUserNetworkRequest puts in its request body.
 */
package ch.tutti.messaging.data.datasource.remote

data class BlockUserParams(val publicAccountId: String)
