/*
 * Holds the image height sent with the featured-categories query.
 */
package ch.tutti.home.data.network

import ch.tutti.common_domain.entities.ImageHeight

data class RefreshFeaturedCategoriesParams(
    val preferredImageSize: ImageHeight,
)
