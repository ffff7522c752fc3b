/*
 * Carries an ad's previous and current prices as strings, with its title and thumbnail URLs.
 */
package ch.tutti.data.model.ad.favorites

data class FavoriteItemUpdate(
    val adId: String,
    val previousAdPrice: String,
    val currentAdPrice: String,
    val adTitle: String,
    val adThumbnailUrls: List<String>,
)
