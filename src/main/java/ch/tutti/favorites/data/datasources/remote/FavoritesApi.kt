/*
 * Retrofit declarations for the favorites endpoints: listing full favorites or only their ids,
 * adding an item with a request body, and removing one by id.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common_domain.entities.favorites.FavoriteId
import ch.tutti.favorites.data.dto.FavoriteListingIdsDto
import ch.tutti.favorites.data.dto.FavoritesListingDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FavoritesApi {
    @GET("/v10/favorites/")
    suspend fun getFavorites(): Response<FavoritesListingDto>

    @GET("/v10/favorites/ids")
    suspend fun getFavoritedIds(): Response<FavoriteListingIdsDto>

    @POST("/v10/favorites/")
    suspend fun add(
        @Body favoriteId: FavoriteId,
    ): Response<Unit>

    /**
     * Removal puts the item id in the URL path, while add sends a FavoriteId as the request body.
     */
    @DELETE("/v10/favorites/{item_id}")
    suspend fun remove(
        @Path("item_id") itemId: String,
    ): Response<Unit>
}
