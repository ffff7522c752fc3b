package ch.tutti.data.repository.catalog.promote

import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.promote.PendingTransaction
import ch.tutti.data.model.promote.CheckVoucherResponse

import io.reactivex.Single

/**
 * Calls return Singles that are cold, so nothing is sent until they are subscribed.
 */
interface PromoteRepository {
    /**
     * Verifies a purchase payment. Sends confirmation to the backend to validate the payment.
     */
    fun verify(purchase: Purchase): Single<ResponseMessage>

    /**
     * Verifies a payment using the provided payment details.
     * Sends verification request to the backend.
     */
    fun verifyPayment(
        paymentType: String,
        amount: String,
        devPayload: String?,
        refno: String,
        signature: String?
    ): Single<ResponseMessage>

    /**
     * Submits a promotion request to the backend.
     */
    fun promote(request: PromoteRequest): Single<PendingTransaction>

    /**
     * Verifies if a voucher is valid for the given item and promotion action.
     */
    fun checkVoucher(
        itemId: String,
        voucherCode: String,
        promoteAction: String
    ): Single<CheckVoucherResponse>
}
