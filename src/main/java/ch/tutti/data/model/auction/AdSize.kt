package ch.tutti.data.model.auction

/**
 * An ad slot size in dp.
 */
data class AdSize(
    val width: Int,
    val height: Int,
)
