/*
 * Ads repository bound to one profile, exposing the id it loads.
 */
package ch.tutti.li.profile.repository

import ch.tutti.api.models.shared.Item
import ch.tutti.li.base.repository.AdsRepository

interface ProfileAdsRepository : AdsRepository<Item> {
    val profileId: String
}
