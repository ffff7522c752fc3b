/*
 * Serializable Moshi model for a JSON object with message, public_account_id and token, where
 * message falls back to an empty string when absent.
 */
package ch.tutti.api.models.accounts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Info2Dto(

    val message: String = "",

    @Json(name = "public_account_id")
    val publicAccountId: String,

    val token: String

) : Serializable
