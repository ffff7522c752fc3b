/*
 * Describes one subscription: its id, its active flag, its billing cycle, the start and end of its
 * period as strings, the subscribed plan, and how and through what it is paid. The class is mapped
 * for both Gson and Moshi.
 */
package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.BillingManager
import ch.tutti.common_domain.entities.subscription.Cycle
import ch.tutti.common_domain.entities.subscription.PaymentMethod
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "platform" fills billingManager, not a field of that name. periodStart and
 * periodEnd stay raw strings and are not parsed into dates here.
 */
@JsonClass(generateAdapter = true) // MOSHI
data class SubscriptionDto(
    @SerializedName("id")
    @Json(name = "id")
    val id: Int,
    @SerializedName("active")
    @Json(name = "active")
    val active: Boolean,
    @SerializedName("cycle")
    @Json(name = "cycle")
    val cycle: Cycle,
    // Date of start of the period
    @SerializedName("periodStart")
    @Json(name = "periodStart")
    val periodStart: String,
    // Date of end of the period
    @SerializedName("periodEnd")
    @Json(name = "periodEnd")
    val periodEnd: String,
    @SerializedName("plan")
    @Json(name = "plan")
    val plan: PlanDto,
    // Payment method and platform default to unknown if not provided
    @SerializedName("paymentMethod")
    @Json(name = "paymentMethod")
    val paymentMethod: PaymentMethod = PaymentMethod.UNKNOWN,
    @SerializedName("platform")
    @Json(name = "platform")
    val billingManager: BillingManager = BillingManager.UNKNOWN,
)
