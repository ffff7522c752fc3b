/*
 * Reports internet connectivity as a stream of updates and as a one-off check.
 */
package ch.tutti.data.network

import kotlinx.coroutines.flow.Flow

interface ConnectionChecker {
    val hasInternetConnectionFlow: Flow<Boolean>
    suspend fun hasInternetConnection(): Boolean
}
