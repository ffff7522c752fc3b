/*
 * Holds a pending transaction's new amount and reference number as sent in JSON, with neither
 * field optional, and copies both unchanged into the domain PendingTransaction.
 */
package ch.tutti.dtos.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import ch.tutti.common_domain.entities.promote.PendingTransaction

@JsonClass(generateAdapter = true)
data class PendingTransactionDto(
    @SerializedName("new_amount")
    @Json(name = "new_amount")
    val newAmount: Int,
    @SerializedName("refno")
    @Json(name = "refno")
    val refno: String
) : Serializable

fun PendingTransactionDto.toDomain() =
    PendingTransaction(
        newAmount = newAmount,
        refno = refno,
    )
