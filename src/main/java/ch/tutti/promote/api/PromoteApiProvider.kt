/*
 * Implements PromoteApi over TuttiApiNew: each call builds a GET or POST request, takes the first
 * emitted DTO as a Single and maps it to a domain object. Both public promotion calls funnel into
 * one private promoteAd that assembles the request parameters.
 */
package ch.tutti.promote.api

import ch.tutti.api.TuttiApiNew
import ch.tutti.common_domain.entities.promote.PendingTransaction
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteActionType
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.dtos.promote.PendingTransactionDto
import ch.tutti.dtos.promote.ProductsResponseDto
import ch.tutti.dtos.promote.toDomain
import ch.tutti.dtos.subscriptions.SubscriptionDto
import ch.tutti.mappers.toDomain
import ch.tutti.promote.toApiString
import ch.tutti.util.InputFieldsUtils
import io.reactivex.Single

class PromoteApiProvider(val api: TuttiApiNew) : PromoteApi {

    /**
     * firstOrError fails the Single if the stream completes without an item, and it ignores any
     * later items.
     */
    override fun getSubscriptionPlan(): Single<Subscription> = api.get("subscriptions/mySubscription", SubscriptionDto::class.java).toObservable().firstOrError().map { it.toDomain() }

    override fun getPromoteProducts(adId: String): Single<List<Product>> = api.get("item/promote/products.json", ProductsResponseDto::class.java)
        .param(InputFieldsUtils.TAG_ID, adId)
        .toObservable()
        .firstOrError()
        .map { it.toDomain() }

    override fun promoteAd(
        adId: String,
        amountRappen: Int,
        promoteAction: PromoteActionType,
        sourcePage: String,
        payType: String,
        voucherCode: String,
        paymentGroupId: String,
        campaignSource: String,
    ): Single<PendingTransaction> = promoteAd(adId, amountRappen, promoteAction, sourcePage, payType, voucherCode, false, paymentGroupId, campaignSource)

    override fun promoteAdWithFreeBump(
        adId: String,
        sourcePage: String,
        paymentGroupId: String,
        campaignSource: String,
    ): Single<PendingTransaction> = promoteAd(adId, -1, PromoteActionType.BUMP, sourcePage, "", "", true, paymentGroupId, campaignSource)

    private fun promoteAd(
        adId: String,
        amountRappen: Int,
        promoteAction: PromoteActionType,
        sourcePage: String,
        payType: String,
        voucherCode: String,
        isFreeBump: Boolean,
        paymentGroupId: String,
        campaignSource: String,
    ): Single<PendingTransaction> {
        val map = buildMap {
            put(InputFieldsUtils.TAG_ID, adId)
            put("promote_action", promoteAction.toApiString())
            put("source_page", sourcePage)
            // Zero or negative amounts are left out rather than sent.
            if (amountRappen > 0) put("amount", amountRappen.toString())
            if (isFreeBump) {
                put("free_bump", "true")
            } else {
                // voucher_code is always sent on paid promotions, even as an empty string.
                put("voucher_code", voucherCode)
            }
            if (payType.isNotEmpty()) put("paytype", payType)
            // Example: a paid call with payType "" and paymentGroupId "g1" sends id,
            // promote_action, source_page, amount, voucher_code and payment_group_id.
            if (paymentGroupId.isNotEmpty()) put("payment_group_id", paymentGroupId)
        }

        return api.post("item/promote.json", PendingTransactionDto::class.java)
            .param(map)
            .header("X-Tutti-Campaign", campaignSource)
            .toObservable()
            .firstOrError()
            .map { it.toDomain() }
    }

}
