/*
 * Runs a suspending lambda only after a connectivity check and turns exceptions thrown by it into
 * failed Results, while coroutine cancellation still propagates.
 */
package ch.tutti.data.network

import ch.tutti.data.api.network.AuthenticationException
import ch.tutti.data.api.network.GeoBlockedException

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class SimpleNetworkRequest<T, P>(
    private val lambda: suspend (P) -> Result<T>,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<T, P> {

    override suspend fun execute(params: P): Result<T> {
        return when {
            // With no connection the lambda never runs.
            connectionChecker.hasInternetConnection().not() -> Result.failure(NoInternet)
            else -> {
                return try {
                    lambda(params)
                } catch (e: IOException) {
                    // Only authentication and geo-blocking causes are kept; any other I/O error
                    // becomes a bare Exception.
                    when (val cause = e.cause) {
                        is AuthenticationException,
                        is GeoBlockedException -> {
                            Result.failure(cause)
                        }
                        else -> Result.failure(Exception())
                    }
                } catch (e: CancellationException) {
                    // This catch must come before the Exception catch, or cancellation would
                    // become a failed Result.
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        }
    }
}

fun <T, P> simpleNetworkRequest(
    lambda: suspend (P) -> Result<T>,
    connectionChecker: ConnectionChecker,
) = SimpleNetworkRequest(lambda, connectionChecker)
