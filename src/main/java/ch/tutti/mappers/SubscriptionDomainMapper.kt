/*
 * Maps subscription and bump DTOs onto domain entities field by field. SubscriptionDto converts
 * its nested PlanDto through the plan mapper, which rebuilds the features and price groups.
 */
package ch.tutti.mappers

import ch.tutti.common_domain.entities.AvailableBumps
import ch.tutti.common_domain.entities.subscription.Features
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.Price
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.dtos.subscriptions.AvailableBumpsDto
import ch.tutti.dtos.subscriptions.PlanDto
import ch.tutti.dtos.subscriptions.SubscriptionDto

fun SubscriptionDto.toDomain(): Subscription = Subscription(
    id = id,
    active = active,
    cycle = cycle,
    periodStart = periodStart,
    periodEnd = periodEnd,
    plan = plan.toDomain(),
    paymentMethod = paymentMethod,
    billingManager = billingManager
)

fun PlanDto.toDomain(): Plan = Plan(
    id = id,
    features = Features(
        badge = features.badge,
        freeBumpsPerMonth = features.freeBumpsPerMonth,
        includesLogo = features.includesLogo,
        includesUrl = features.includesUrl,
        includesListingUrl = features.includesListingsUrl ?: false,
        maxImages = features.maxImages,
        maxImmoAds = features.maxImmoAds,
        noAdvertisements = features.noAdvertisements
    ),
    price = Price(
        monthly = price.monthly,
        yearly = price.yearly
    ),
    paymentMethods = paymentMethods,
    googlePlayProductID = googlePlayProductID
)

/**
 * Both counts are copied as they are, with no check that one fits within the other.
 */
fun AvailableBumpsDto.toDomain(): AvailableBumps =
    AvailableBumps(availableBumps = availableBumps, totalCount = totalCount)
