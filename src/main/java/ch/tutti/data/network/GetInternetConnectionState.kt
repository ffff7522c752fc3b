/*
 * Turns the checker's Boolean connectivity into Connected or NotConnected, either as a mapped flow
 * or as a single suspending check.
 */
package ch.tutti.data.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetInternetConnectionState(private val connectionChecker: ConnectionChecker) {

    /**
     * Each collection of the returned flow collects the checker's flow and maps every Boolean it
     * emits.
     */
    operator fun invoke(): Flow<InternetConnectionState> {
        return connectionChecker.hasInternetConnectionFlow.asInternetConnectionState()
    }

    suspend fun single(): InternetConnectionState {
        return connectionChecker.hasInternetConnection().asInternetConnectionState()
    }

    private fun Boolean.asInternetConnectionState(): InternetConnectionState =
        if (this) InternetConnectionState.Connected else InternetConnectionState.NotConnected

    private fun Flow<Boolean>.asInternetConnectionState(): Flow<InternetConnectionState> =
        map { it.asInternetConnectionState() }
}
