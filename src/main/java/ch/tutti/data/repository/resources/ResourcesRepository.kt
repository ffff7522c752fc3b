/*
 * Maps a category or a region to a drawable resource id given as an Int.
 */
package ch.tutti.data.repository.resources

import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.region.Region

interface ResourcesRepository {
    fun getDrawableId(category: Category): Int
    fun getDrawableId(region: Region): Int
}
