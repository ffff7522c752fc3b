/*
 * Removes a favorite by sending the item ID from the given FavoriteId to FavoritesApi, delegating
 * the NetworkRequest contract to simpleNetworkRequest. Success carries no value, and failures are
 * split by HTTP status.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common_domain.entities.favorites.FavoriteId
import ch.tutti.common_domain.error.favorites.FavoriteItemException
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class RemoveFavoriteNetworkRequest(
    private val api: FavoritesApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, FavoriteId> by simpleNetworkRequest(
    { request: FavoriteId ->
        val response = api.remove(request.itemId)
        /**
         * Any successful status returns Unit before the status code is checked. Every failure that
         * is not 409 ends as a generic Exception.
         */
        when {
            response.isSuccessful -> Result.success(Unit)
            // HTTP 409 Conflict is reported as a favorite-specific error
            response.code() == 409 -> Result.failure(FavoriteItemException(response.errorBody().toString()))
            else -> Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
