/*
 * Reads, adds and removes favorites: add sends a FavoriteId body, remove puts the item id in the
 * path, and both Completables carry no response body.
 */
package ch.tutti.data.api

import ch.tutti.data.api.dto.FavoriteId
import ch.tutti.data.model.ad.favorites.FavoriteListingIds
import ch.tutti.data.model.ad.favorites.FavoritesListing
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FavoritesApi {

    /**
     * These paths begin with a slash, so Retrofit resolves them against the host root and drops
     * any path segment of the base URL.
     */
    @GET("/v10/favorites/")
    fun getFavorites(): Single<FavoritesListing>

    @GET("/v10/favorites/ids")
    fun getFavoritedIds(): Single<FavoriteListingIds>

    @POST("/v10/favorites/")
    fun add(@Body favoriteId: FavoriteId): Completable

    @DELETE("/v10/favorites/{item_id}")
    fun remove(@Path(value = "item_id") itemId: String): Completable

}
