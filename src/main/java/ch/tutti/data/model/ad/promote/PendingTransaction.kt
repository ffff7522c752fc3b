/*
 * Models a pending transaction, whose newAmount is read from the JSON key new_amount.
 */
package ch.tutti.data.model.ad.promote

import com.squareup.moshi.Json

data class PendingTransaction(
    @Json(name = "new_amount") val newAmount: Int,
    val refno: String = ""
)
