/*
 * Promote call parameters; payment type, voucher and payment group default to null.
 */
package ch.tutti.data.repository.catalog.promote

data class PromoteRequest(
    val sourcePage: String,
    val amount: String,
    val itemId: String,
    val paymentType: String? = null,
    val voucher: String? = null,
    val paymentGroupId: String? = null,
    val promoteAction: String
)
