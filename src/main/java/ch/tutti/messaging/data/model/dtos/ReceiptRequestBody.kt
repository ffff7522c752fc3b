/*
 * Request payload with one offset, which defaults to zero when omitted.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceiptRequestBody(
    val offset: Int = 0,
)
