/*
 * Declares the backend calls of the promote flow: reading the user's subscription plan, listing
 * the promotion products for an ad, and starting a paid or a free bump promotion. Each call yields
 * a single-value reactive result, and both promotion calls yield a PendingTransaction.
 */
package ch.tutti.promote.api

import ch.tutti.common_domain.entities.promote.PendingTransaction
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteActionType
import ch.tutti.common_domain.entities.subscription.Subscription
import io.reactivex.Single

interface PromoteApi {

    fun getSubscriptionPlan(): Single<Subscription>
    fun getPromoteProducts(adId: String): Single<List<Product>>
    fun promoteAd(adId: String, amountRappen: Int, promoteAction: PromoteActionType, sourcePage: String, payType: String, voucherCode: String, paymentGroupId: String, campaignSource: String): Single<PendingTransaction>
    fun promoteAdWithFreeBump(adId: String, sourcePage: String, paymentGroupId: String, campaignSource: String): Single<PendingTransaction>

}
