package ch.tutti.billing.client

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

/**
 * One call of the store's PurchasesUpdatedListener: the response code and the purchases it gave.
 */
sealed class PurchasesUpdate {
    abstract val code: Int
    abstract val purchases: List<Purchase>

    /** OK, or ITEM_ALREADY_OWNED, which the subscription flow reports on its own. */
    data class Success(override val code: Int, override val purchases: List<Purchase>) : PurchasesUpdate()

    data class Canceled(override val code: Int, override val purchases: List<Purchase>) : PurchasesUpdate()

    data class Failed(override val code: Int, override val purchases: List<Purchase>) : PurchasesUpdate()

    companion object {
        fun from(code: Int, purchases: List<Purchase>?): PurchasesUpdate = when (code) {
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Success(code, purchases.orEmpty())
            BillingClient.BillingResponseCode.USER_CANCELED -> Canceled(code, purchases.orEmpty())
            else -> Failed(code, purchases.orEmpty())
        }
    }
}
