/*
 * A Gravity recommendation that carries its ids and count along with the search fields.
 */
package ch.tutti.data.repository.gravity

class GravityRecommendedItem(
    override val phrase: String,
    override val categoryName: String?,
    override val categoryId: String?,
    val recommendationId: String,
    val itemId: String,
    val count: Int
): RecommendedSearchItem()
