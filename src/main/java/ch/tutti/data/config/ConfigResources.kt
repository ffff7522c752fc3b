/*
 * Maps categories, subcategory ids and regions to display names and drawable resource ids;
 * category and subcategory arguments may be null, and getCategoryName's subcategory id defaults to
 * null.
 */
package ch.tutti.data.config

import androidx.annotation.DrawableRes
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.region.Region

interface ConfigResources {
    @DrawableRes fun getCategoryIcon(category: Category?): Int
    fun getCategoryName(category: Category?, subcategoryId: String? = null): String

    fun getSubCategoryName(subcategoryId: String?): String

    @DrawableRes fun getRegionIcon(region: Region): Int
    fun getRegionName(region: Region): String
}
