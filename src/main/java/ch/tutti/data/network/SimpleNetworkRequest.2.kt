package ch.tutti.data.network

/**
 * Builds a SimpleNetworkRequest from a suspending lambda so classes can delegate NetworkRequest to
 * it.
 */
fun <T : Any, P> simpleNetworkRequest(
    lambda: suspend (P) -> Result<T>,
    connectionChecker: ConnectionChecker,
) = SimpleNetworkRequest(lambda, connectionChecker)
