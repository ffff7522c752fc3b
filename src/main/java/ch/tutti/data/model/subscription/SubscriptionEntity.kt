package ch.tutti.data.model.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data Transfer Object (DTO) representing a user's subscription data
 * as it is received from the backend.
 *
 * This class maps the JSON structure directly from the backend API
 * to hold all relevant subscription details, including plan information,
 * features, and billing status.
 *
 *
 * @property id The unique identifier of the subscription.
 * @property active Whether the subscription is currently active.
 * @property cycle The current billing cycle.
 * @property periodStart The start date of the current subscription period.
 * @property periodEnd The end date of the current subscription period.
 * @property planId The unique ID of the associated subscription plan.
 * @property featureBadge The badge associated with the plan.
 * @property featureFreeBumpsPerMonth The number of free bumps per month included in the plan.
 * @property featureIncludesLogo Whether the plan includes a logo display feature.
 * @property featureIncludesUrl Whether the plan includes a custom URL display.
 * @property featureIncludesListingUrl Whether the plan includes a listing URL, if known.
 * @property featureMaxImages The maximum number of images allowed.
 * @property featureMaxImmoAds The maximum number of immobilien ads allowed.
 * @property featureNoAdvertisements Whether the plan disables advertisements.
 * @property planPriceMonthly The monthly price of the plan.
 * @property planPriceYearly The yearly price of the plan.
 * @property planPaymentMethods The available payment methods for the plan.
 * @property planGooglePlayProductIdMonthly The Google Play product ID for the monthly plan.
 * @property planGooglePlayProductIdYearly The Google Play product ID for the yearly plan.
 * @property paymentMethod The payment method used by the user.
 * @property billingManager The manager responsible for billing operations.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionEntity(
    @Json(name = "id") val id: Int,
    @Json(name = "active") val active: Boolean,
    @Json(name = "cycle") val cycle: String,
    @Json(name = "periodStart") val periodStart: String,
    @Json(name = "periodEnd") val periodEnd: String,
    @Json(name = "planId") val planId: String,
    @Json(name = "featureBadge") val featureBadge: String,
    @Json(name = "featureFreeBumpsPerMonth") val featureFreeBumpsPerMonth: Int,
    @Json(name = "featureIncludesLogo") val featureIncludesLogo: Boolean,
    @Json(name = "featureIncludesUrl") val featureIncludesUrl: Boolean,
    @Json(name = "featureIncludesListingUrl") val featureIncludesListingUrl: Boolean?,
    @Json(name = "featureMaxImages") val featureMaxImages: Int,
    @Json(name = "featureMaxImmoAds") val featureMaxImmoAds: Int,
    @Json(name = "featureNoAdvertisements") val featureNoAdvertisements: Boolean,
    @Json(name = "planPriceMonthly") val planPriceMonthly: Int,
    @Json(name = "planPriceYearly") val planPriceYearly: Int,
    @Json(name = "planPaymentMethods") val planPaymentMethods: List<String>,
    @Json(name = "planGooglePlayProductIdMonthly") val planGooglePlayProductIdMonthly: String,
    @Json(name = "planGooglePlayProductIdYearly") val planGooglePlayProductIdYearly: String,
    @Json(name = "paymentMethod") val paymentMethod: String,
    @Json(name = "billingManager") val billingManager: String
)
