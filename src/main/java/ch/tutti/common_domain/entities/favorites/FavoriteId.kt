/*
 * Wraps an item id string so favourites compare by that id.
 */
package ch.tutti.common_domain.entities.favorites

data class FavoriteId(val itemId: String)
