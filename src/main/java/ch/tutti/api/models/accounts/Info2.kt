/*
 * Serializable account data in which message defaults to empty, while publicAccountId, token and
 * uuid must be present.
 */
package ch.tutti.api.models.accounts

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Info2 (
    val message: String = "",

    @Json(name="public_account_id")
    @SerializedName("public_account_id")
    val publicAccountId: String,

    val token: String,

    val uuid: String
) : Serializable
