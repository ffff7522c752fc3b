/*
 * Helpers joining product entries to the purchase builder: one adds a coupon to a product map, the
 * other nests the products list in the purchase params.
 */
@file:JvmName("VisibilityPurchaseProductDSLKt")

package ch.tutti.segment.dsl

import ch.tutti.promote.model.PromoteArgs

internal fun MutableMap<String, Any>.withCommercialParameters(args: PromoteArgs?) : MutableMap<String, Any> {
    args?.voucherCode?.let {
        // A null or empty voucher code adds no coupon key.
        if (it.isNotEmpty()) {
            put(
                "coupon",
                it
            )
        }
    }


    return this
}

fun VisibilityPurchaseParamsDSL.withProducts(init: VisibilityPurchaseProductsDSL.() -> Unit) {
    val dsl = VisibilityPurchaseProductsDSL().apply(init)
    // getParams yields a single pair, so the list is stored under the products key.
    withExtraParams(mapOf(dsl.getParams()))
}
