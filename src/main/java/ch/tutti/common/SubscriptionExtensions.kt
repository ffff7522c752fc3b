/*
 * Converts subscriptions between the stored SubscriptionEntity shape and the Subscription domain
 * model, in both directions. Enum fields are stored by their name and read back with valueOf, so
 * reading a stored string that matches no constant throws IllegalArgumentException. On write, the
 * nested plan, its features, prices and Google Play product ids are flattened into prefixed
 * columns. On read, mapPlanFromEntity and mapFeaturesFromEntity group those columns back into the
 * nested objects.
 */
package ch.tutti.common

import ch.tutti.common_domain.entities.subscription.BillingManager
import ch.tutti.common_domain.entities.subscription.Cycle
import ch.tutti.common_domain.entities.subscription.Features
import ch.tutti.common_domain.entities.subscription.GooglePlayProductID
import ch.tutti.common_domain.entities.subscription.PaymentMethod
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.entities.subscription.Price
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.data.model.subscription.SubscriptionEntity

/**
 * Copies the top-level fields and converts cycle, payment method and billing manager from their
 * stored names. The nested plan is built by mapPlanFromEntity.
 */
fun SubscriptionEntity.toDomain(): Subscription {
    return Subscription(
        id = id,
        active = active,
        cycle = Cycle.valueOf(cycle),
        periodStart = periodStart,
        periodEnd = periodEnd,
        plan = mapPlanFromEntity(this),
        paymentMethod = PaymentMethod.valueOf(paymentMethod),
        billingManager = BillingManager.valueOf(billingManager),
    )
}

/**
 * Each stored payment method name is converted with valueOf, so an empty list yields a plan with
 * no payment methods and one unknown name fails the whole mapping.
 */
private fun mapPlanFromEntity(entity: SubscriptionEntity): Plan {
    return Plan(
        id = PlanId.valueOf(entity.planId),
        features = mapFeaturesFromEntity(entity),
        price = Price(
            monthly = entity.planPriceMonthly,
            yearly = entity.planPriceYearly,
        ),
        paymentMethods = entity.planPaymentMethods.map { PaymentMethod.valueOf(it) },
        googlePlayProductID = GooglePlayProductID(
            monthly = entity.planGooglePlayProductIdMonthly,
            yearly = entity.planGooglePlayProductIdYearly,
        )
    )
}

fun mapFeaturesFromEntity(entity: SubscriptionEntity): Features {
    // The includesListingUrl fallback parses planId only when no value is stored, because the
    // elvis operator short-circuits. For example, a null value with planId "TUTTI_PRO" gives true,
    // and a null value with any other valid plan gives false.
    return Features(
        badge = entity.featureBadge,
        freeBumpsPerMonth = entity.featureFreeBumpsPerMonth,
        includesLogo = entity.featureIncludesLogo,
        includesUrl = entity.featureIncludesUrl,

        // without a stored value, only the pro plan includes the listing url
        includesListingUrl = entity.featureIncludesListingUrl
            ?: (PlanId.valueOf(entity.planId) == PlanId.TUTTI_PRO),

        maxImages = entity.featureMaxImages,
        maxImmoAds = entity.featureMaxImmoAds,
        noAdvertisements = entity.featureNoAdvertisements
    )
}

fun Subscription.toEntity(): SubscriptionEntity {
    return SubscriptionEntity(
        id = id,
        active = active,
        cycle = cycle.name,
        periodStart = periodStart,
        periodEnd = periodEnd,
        planId = plan.id.name,

        // Features
        featureBadge = plan.features.badge,
        featureFreeBumpsPerMonth = plan.features.freeBumpsPerMonth,
        featureIncludesLogo = plan.features.includesLogo,
        featureIncludesUrl = plan.features.includesUrl,
        featureIncludesListingUrl = plan.features.includesListingUrl,
        featureMaxImages = plan.features.maxImages,
        featureMaxImmoAds = plan.features.maxImmoAds,
        featureNoAdvertisements = plan.features.noAdvertisements,

        // Price
        planPriceMonthly = plan.price.monthly,
        planPriceYearly = plan.price.yearly,

        // paymentMethods
        planPaymentMethods = plan.paymentMethods.map { it.name },

        // googlePlayProductID
        planGooglePlayProductIdMonthly = plan.googlePlayProductID.monthly,
        planGooglePlayProductIdYearly = plan.googlePlayProductID.yearly,

        paymentMethod = paymentMethod.name,
        billingManager = billingManager.name,
    )
}
