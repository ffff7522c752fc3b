/*
 * Serializable account details read through Gson or Moshi, with the same wire key declared for
 * both on every property. Every property has a default, so a missing value becomes false or null.
 * The last property is read from a key whose name differs from the property name.
 */
package ch.tutti.api.models.accounts

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Info3 (
    @Json(name="accepted_terms")
    @SerializedName("accepted_terms")
    val acceptedTerms: Boolean = false,

    @Json(name="aliascc_ECA")
    @SerializedName("aliascc_ECA")
    val aliasccECA: String? = null,

    @Json(name="aliascc_VIS")
    @SerializedName("aliascc_VIS")
    val aliasccVIS: String? = null,

    @Json(name="email")
    @SerializedName("email")
    val email: String? = null,

    @Json(name="immo_pro")
    @SerializedName("immo_pro")
    val immoPro: Boolean = false,

    @Json(name="items_count")
    @SerializedName("items_count")
    val itemsCount: String? = null,

    @Json(name="last_payment")
    @SerializedName("last_payment")
    val lastPayment: LastPaymentEnum? = null,

    @Json(name="maskedcc_ECA")
    @SerializedName("maskedcc_ECA")
    val maskedccECA: String? = null,

    @Json(name="maskedcc_VIS")
    @SerializedName("maskedcc_VIS")
    val maskedccVIS: String? = null,

    @Json(name="public_account_id")
    @SerializedName("public_account_id")
    val publicAccountId: String? = null,

    @Json(name="brivetro_bid")
    @SerializedName("brivetro_bid")
    val tamediBid: String? = null
) : Serializable {

    /**
     * The constants carry no name annotations, so a last_payment value maps only when its text
     * equals a constant name exactly.
     */
    enum class LastPaymentEnum {
        VIS,
        ECA,
        PFC,
        PEF,
    }
}
