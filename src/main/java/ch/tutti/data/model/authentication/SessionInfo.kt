/*
 * Session data from authentication; publicAccountId is read from the JSON key public_account_id.
 */
package ch.tutti.data.model.authentication

import com.squareup.moshi.Json

data class SessionInfo(
    val message: String = "",
    @Json(name = "public_account_id") val publicAccountId: String,
    val token: String,
    val uuid: String,
    val email: String? = null
)
