/*
 * Settings for the favorites worker, namely interval, text variant and thumbnail flag, each with a
 * default value.
 */
package ch.tutti.data.model.config

data class FavoritesWorkerConfig(
    val workerInterval: Long = 120,
    val textVariant: Int = 1,
    val showThumbnail: Boolean = true
)
