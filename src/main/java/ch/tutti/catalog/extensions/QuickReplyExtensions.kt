/*
 * Picks the canned quick-reply list for an ad from its category: services, real estate and
 * vehicles have their own lists, and every other category gets the default one.
 */
package ch.tutti.catalog.extensions

import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.catalog.adreply.autoItems
import ch.tutti.catalog.adreply.defaultItems
import ch.tutti.catalog.adreply.realEstateItems
import ch.tutti.catalog.adreply.servicesItems
import ch.tutti.data.model.Category
import ch.tutti.data.model.ad.CategoryData

internal fun CategoryData.quickReplyItems(): List<QuickReplyItem> {
    return when (category) {
        Category.SERVICES -> servicesItems
        Category.REAL_ESTATE -> realEstateItems
        Category.VEHICLE -> autoItems
        else -> defaultItems
    }
}
