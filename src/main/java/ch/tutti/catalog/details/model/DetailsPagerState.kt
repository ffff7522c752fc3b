/*
 * Data class bundling a list of ItemId values with totalItems and initialPosition integers.
 */
package ch.tutti.catalog.details.model

import ch.tutti.data.model.ad.ItemId

data class DetailsPagerState(val listings: List<ItemId>, val totalItems: Int, val initialPosition: Int)
