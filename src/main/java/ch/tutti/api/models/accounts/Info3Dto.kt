/*
 * Deprecated Serializable Moshi model of account details that maps snake_case and mixed-case JSON
 * keys to properties. Every field has a default, so any subset of keys parses. brivetro_bid lands
 * in tamediBid.
 */
package ch.tutti.api.models.accounts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Deprecated("")
@JsonClass(generateAdapter = true)
data class Info3Dto(

    @Json(name = "accepted_terms")
    val acceptedTerms: Boolean = false,

    @Json(name = "aliascc_ECA")
    val aliasccECA: String? = null,

    @Json(name = "aliascc_VIS")
    val aliasccVIS: String? = null,

    @Json(name = "email")
    val email: String? = null,

    @Json(name = "immo_pro")
    val immoPro: Boolean = false,

    @Json(name = "items_count")
    val itemsCount: String? = null,

    @Json(name = "last_payment")
    val lastPayment: LastPaymentEnum? = null,

    @Json(name = "maskedcc_ECA")
    val maskedccECA: String? = null,

    @Json(name = "maskedcc_VIS")
    val maskedccVIS: String? = null,

    @Json(name = "public_account_id")
    val publicAccountId: String? = null,

    @Json(name = "brivetro_bid")
    val tamediBid: String? = null

) : Serializable {

    /**
     * These are the accepted last_payment values. Moshi's standard enum adapter matches these
     * names exactly and fails on any other string.
     */
    enum class LastPaymentEnum {
        VIS,
        ECA,
        PFC,
        PEF
    }
}
