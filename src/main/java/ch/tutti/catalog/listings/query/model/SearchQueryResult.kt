/*
 * Serializable value pairing a search query with optional category ids and two private gravity
 * ids.
 */
package ch.tutti.catalog.listings.query.model

import java.io.Serializable

data class SearchQueryResult(
    val query: String,
    private val gravityItemId: String?,
    private val gravityRecommendationId: String?,
    val categoryId: Int?,
    val subcategoryId: Int?,
) : Serializable
