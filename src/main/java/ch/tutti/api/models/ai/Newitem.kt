/*
 * Pairs a shared Item with an optional message, notification topic and payment group id read from
 * snake_case keys.
 */
package ch.tutti.api.models.ai

import ch.tutti.api.models.shared.Item

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Only item lacks a default, so callers must always pass it.
 */
data class Newitem(
    val item: Item,
    val message: String? = null,
    @SerializedName("notification_topic") @Json(name = "notification_topic") val notificationTopic: String? = null,
    @SerializedName("payment_group_id") @Json(name = "payment_group_id") val paymentGroupId: String? = null
) : Serializable
