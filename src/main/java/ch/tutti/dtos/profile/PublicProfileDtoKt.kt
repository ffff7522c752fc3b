/*
 * Builds the PublicProfile domain entity from a decoded PublicProfileDto by copying each listed
 * property under the same name.
 */
package ch.tutti.dtos.profile

import ch.tutti.common_domain.entities.profile.PublicProfile

fun PublicProfileDto.toDomain() =
    PublicProfile(
        address = address,
        logo = logo,
        memberSince = memberSince,
        name = name,
        phone = phone,
        region = region,
        subscriptionBadgeId = subscriptionBadgeId,
        totalApprovedAds = totalApprovedAds,
        totalActiveAds = totalActiveAds,
        url = url,
        subscriptionPlanId = subscriptionPlanId,
    )
