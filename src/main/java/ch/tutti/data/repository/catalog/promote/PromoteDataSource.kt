package ch.tutti.data.repository.catalog.promote

import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.PurchasedItem
import ch.tutti.common_domain.entities.promote.PendingTransaction
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.AdPromotionApi
import ch.tutti.data.model.promote.CheckVoucherResponse
import ch.tutti.dtos.promote.toDomain

import io.reactivex.Single

class PromoteDataSource(
    private val adPromotionApi: AdPromotionApi,
    private val schedulers: AppSchedulers
) : PromoteRepository {

    /**
     * Factory that only forwards both arguments to the constructor.
     */
    companion object {
        fun create(
            adPromotionApi: AdPromotionApi,
            schedulers: AppSchedulers
        ): PromoteDataSource {
            return PromoteDataSource(adPromotionApi, schedulers)
        }
    }

    override fun verifyPayment(
        paymentType: String,
        amount: String,
        devPayload: String?,
        refno: String,
        signature: String?
    ): Single<ResponseMessage> {
        // Only the reply's message is kept; subscribeOn keeps the request off the subscribing
        // thread.
        return adPromotionApi.verifyPayment(paymentType, amount, devPayload, refno, signature)
            .map { ResponseMessage(it.message) }
            .subscribeOn(schedulers.io)
    }

    override fun verify(purchase: Purchase): Single<ResponseMessage> {
        // A Purchase that is neither PurchasedItem nor GooglePlayPurchase throws
        // NoWhenBranchMatchedException here, at call time, instead of an error emitted by the
        // Single.
        return when (purchase) {
            is PurchasedItem -> verifyGenericPurchase(purchase)
            is GooglePlayPurchase -> verifyGooglePlayPurchase(purchase)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Generic purchases send no payload or signature, and the reference comes from the payment
     * method.
     */
    private fun verifyGenericPurchase(purchase: PurchasedItem): Single<ResponseMessage> {
        return verifyPayment(
            paymentType = purchase.paymentMethod.tag,
            amount = purchase.price.toString(),
            devPayload = null,
            refno = purchase.paymentMethod.reference,
            signature = null
        )
    }

    /**
     * Google Play purchases send their raw JSON response as payload plus its signature, and use
     * the purchase's own reference.
     */
    private fun verifyGooglePlayPurchase(purchase: GooglePlayPurchase): Single<ResponseMessage> {
        return verifyPayment(
            paymentType = purchase.paymentMethod.tag,
            amount = purchase.price.toString(),
            devPayload = purchase.jsonResponse,
            refno = purchase.reference,
            signature = purchase.signature
        )
    }

    override fun promote(request: PromoteRequest): Single<PendingTransaction> {
        return adPromotionApi.promote(
            sourcePage = request.sourcePage,
            amount = request.amount,
            itemId = request.itemId,
            promoteAction = request.promoteAction,
            paymentType = request.paymentType,
            voucher = request.voucher,
            paymentGroupId = request.paymentGroupId
        )
            .map { it.toDomain() }
            .subscribeOn(schedulers.io)
    }

    override fun checkVoucher(
        itemId: String,
        voucherCode: String,
        promoteAction: String
    ): Single<CheckVoucherResponse> {
        return adPromotionApi.checkVoucher(
            itemId = itemId,
            voucherCode = voucherCode,
            promoteAction = promoteAction
        ).subscribeOn(schedulers.io)
    }
}
