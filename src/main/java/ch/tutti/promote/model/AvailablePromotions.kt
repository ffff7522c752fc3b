/*
 * Serializable set of offered promotion products plus a bottom-icon flag, empty by default.
 */
package ch.tutti.promote.model

import java.io.Serializable

data class AvailablePromotions(
    val products: List<PromotionProduct> = emptyList(),
    val showBottomIcons: Boolean = false,
) : Serializable
