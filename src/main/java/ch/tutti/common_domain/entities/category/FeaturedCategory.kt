/*
 * Carries a featured category's id, name, search token and image URL; as a data class, two
 * instances are equal when all four fields match.
 */
package ch.tutti.common_domain.entities.category

import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.common_domain.entities.search.SearchToken

data class FeaturedCategory(
    val id: CategoryId,
    val name: CategoryName,
    val searchToken: SearchToken,
    val imageUrl: ImageUrl,
)
