package ch.tutti.common_domain.entities.category

import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.common_domain.entities.search.SearchToken

/**
 * The constructor is private, so code outside this class cannot build instances directly.
 */
data class FeaturedCategory private constructor(
    val id: CategoryId,
    val name: CategoryName,
    val searchToken: SearchToken,
    val imageUrl: ImageUrl,
)
