/*
 * JSON body for the block call, which Moshi writes under the key publicAccountId.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json

internal data class BlockUserRequestBody(
    @Json(name = "publicAccountId")
    val publicAccountId: String,
)
