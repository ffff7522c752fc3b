/*
 * Copies a PublicProfile to and from its PublicProfileEntity storage form field by field. The same
 * twelve properties appear on both sides under the same names, and neither direction converts
 * values or adds defaults. A property added to either type has to be wired into both methods, or
 * it will be lost when converting in that direction.
 */
package ch.tutti.data.model.mappers

import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.data.model.profile.PublicProfileEntity

class PublicProfileEntityMapper {
    /**
     * Each value is passed through unchanged, so whatever the domain object holds, including null
     * where the types allow it, is stored as is.
     */
    fun mapPublicProfileToPublicProfileEntity(publicProfile: PublicProfile): PublicProfileEntity {
        return PublicProfileEntity(
            address = publicProfile.address,
            logo = publicProfile.logo,
            memberSince = publicProfile.memberSince,
            name = publicProfile.name,
            phone = publicProfile.phone,
            region = publicProfile.region,
            subscriptionBadgeId = publicProfile.subscriptionBadgeId,
            totalActiveAds = publicProfile.totalActiveAds,
            totalApprovedAds = publicProfile.totalApprovedAds,
            url = publicProfile.url,
            zipcode = publicProfile.zipcode,
            subscriptionPlanId = publicProfile.subscriptionPlanId
        )
    }

    /**
     * Mirrors the forward mapping over the same twelve fields, again without fallbacks, so the
     * entity's stored values reach the domain object directly.
     */
    fun mapPublicProfileEntityToPublicProfile(publicProfileEntity: PublicProfileEntity): PublicProfile {
        return PublicProfile(
            address = publicProfileEntity.address,
            logo = publicProfileEntity.logo,
            memberSince = publicProfileEntity.memberSince,
            name = publicProfileEntity.name,
            phone = publicProfileEntity.phone,
            region = publicProfileEntity.region,
            subscriptionBadgeId = publicProfileEntity.subscriptionBadgeId,
            totalActiveAds = publicProfileEntity.totalActiveAds,
            totalApprovedAds = publicProfileEntity.totalApprovedAds,
            url = publicProfileEntity.url,
            zipcode = publicProfileEntity.zipcode,
            subscriptionPlanId = publicProfileEntity.subscriptionPlanId
        )
    }

}
