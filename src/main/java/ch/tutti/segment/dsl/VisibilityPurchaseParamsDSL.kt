/*
 * Collects tracking parameters for a visibility purchase in a map that always starts with the
 * order id. The with-methods add commercial, payment and extra entries, and a later entry replaces
 * an earlier one with the same key. getParams returns a snapshot.
 */
package ch.tutti.segment.dsl

import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.promote.model.PromoteArgs

class VisibilityPurchaseParamsDSL(orderId: String) {

    private val paramsMap = mutableMapOf<String, Any>(
        "order_id" to orderId
    )

    fun withCommercialParameters(product: PromoteArgs?) {
        // A null product adds no discount or revenue keys at all, rather than zero values.
        if (product == null) return

        paramsMap.putAll(
            mapOf(
                "discount" to product.calculateDiscount(),
                "revenue" to product.calculateRevenue()
            )
        )
    }

    fun withPaymentMethod(paymentMethod: PaymentMethod?) {
        if (paymentMethod == null) return

        paramsMap["payment_method"] = paymentMethod.toPaymentMethodTrackingParam()
        paramsMap["affiliation"] = paymentMethod.toAffiliationTrackingParam()
    }

    // Internal function to allow extension of other functions in
    // the DSL
    internal fun withExtraParams(params: Map<String, Any>) {
        paramsMap.putAll(params)
    }

    /**
     * toMap copies, so later builder calls do not change a map already returned.
     */
    fun getParams() = paramsMap.toMap()

    // Calculate the difference between actual item price and promoted fee
    private fun PromoteArgs.calculateDiscount() : Float {
        // Prices are in cents, so a current price of 1500 and a final price of 1000 give (1500 -
        // 1000) / 100 = 5.0. A missing product counts as 0.
        return this.let {
            (it.product?.priceCurrent ?: 0) - it.getFinalPrice()
        }.div(100f)
    }

    private fun PromoteArgs.calculateRevenue() : Float {
        return (this.product?.priceCurrent ?: 0).div(100f)
    }
}
