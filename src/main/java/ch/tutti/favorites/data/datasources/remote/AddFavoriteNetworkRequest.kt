/*
 * Adds an item to the server-side favorites. It hands the connection check to simpleNetworkRequest
 * and turns the HTTP response into a Result.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common_domain.entities.favorites.FavoriteId
import ch.tutti.common_domain.error.favorites.FavoriteItemException
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import java.net.HttpURLConnection

class AddFavoriteNetworkRequest(
    private val api: FavoritesApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, FavoriteId> by simpleNetworkRequest(
    { favoriteId ->
        val response = api.add(favoriteId)
        when {
            response.isSuccessful -> Result.success(Unit)
            // An HTTP 409 Conflict becomes a FavoriteItemException, so callers can tell it apart
            // from other failures, which become a plain Exception.
            response.code() == HttpURLConnection.HTTP_CONFLICT -> {
                Result.failure(FavoriteItemException(response.errorBody().toString()))
            }

            else -> Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
