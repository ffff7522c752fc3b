package ch.tutti.data.repository.tracking

import ch.tutti.data.api.ItemViewApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import retrofit2.HttpException

/**
 * Posts one view of the listing with the given id; a non-2xx answer is a failure.
 */
class TrackItemViewNetworkRequest(
    private val itemViewApi: ItemViewApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, String> by simpleNetworkRequest(
    lambda = { id ->
        val response = itemViewApi.trackItem(id)
        if (response.isSuccessful) Result.success(Unit) else Result.failure(HttpException(response))
    },
    connectionChecker = connectionChecker,
)
