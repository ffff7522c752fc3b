/*
 * Wraps an item id; FavoritesApi.add sends it as the request body.
 */
package ch.tutti.data.api.dto

data class FavoriteId(
    val itemId: String
)
