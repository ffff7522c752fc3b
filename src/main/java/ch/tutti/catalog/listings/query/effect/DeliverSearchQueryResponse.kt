/*
 * Effect carrying a search query, optional gravity item and recommendation ids, and numeric
 * category ids.
 */
package ch.tutti.catalog.listings.query.effect

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class DeliverSearchQueryResponse(
    val query: String,
    val gravityItemId: String?,
    val gravityRecommendationId: String?,
    val categoryId: Int?,
    val subcategoryId: Int?,
) : ViewModelEffect
