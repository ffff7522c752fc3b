/*
 * Converts the GraphQL featured-category fragment into a domain FeaturedCategory. It returns null
 * when the fragment or a required field is missing, so callers can drop that entry.
 */
@file:JvmName("RefreshFeaturedCategoriesNetworkRequestKt")

package ch.tutti.home.data.network

import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.home.fragment.FeaturedCategoryFields

internal fun FeaturedCategoryFields?.toDomain(): FeaturedCategory? {
    // The receiver is nullable, so a null fragment also gives null. The label is passed through
    // unchecked.
    val categoryId = this?.categoryID ?: return null
    val queryId = searchToken ?: return null
    val imageUrl = mainImage?.rendition?.src ?: return null

    return FeaturedCategory(
        id = CategoryId(categoryId),
        name = CategoryName(label),
        searchToken = SearchToken(queryId),
        imageUrl = ImageUrl(imageUrl),
    )
}
