/*
 * Holds a required item plus an optional message, notification topic and payment group id, each
 * mapped to its snake_case JSON key and null when absent.
 */
package ch.tutti.dtos.adinsertion

import ch.tutti.api.models.shared.ItemDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class NewItemDto(
  @Json(name = "item")
  val itemDto: ItemDto,
  @Json(name = "message")
  val message: String? = null,
  @Json(name = "notification_topic")
  val notificationTopic: String? = null,
  @Json(name = "payment_group_id")
  val paymentGroupId: String? = null
) : Serializable
