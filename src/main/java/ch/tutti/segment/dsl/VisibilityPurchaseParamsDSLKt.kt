/*
 * Entry point of the visibility DSL, plus the mapping of payment methods to tracking strings.
 * newVisibilityParams runs the init block on a fresh builder and returns its params.
 */
@file:JvmName("VisibilityPurchaseParamsDSLKt")

package ch.tutti.segment.dsl

import ch.tutti.data.model.billing.FreeBumps
import ch.tutti.data.model.billing.FullDiscountCoupon
import ch.tutti.data.model.billing.GooglePlayPayment
import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.data.model.billing.ReferredPayment

fun newVisibilityParams(orderId: String, init: VisibilityPurchaseParamsDSL.() -> Unit): Map<String, Any> =
    VisibilityPurchaseParamsDSL(orderId).apply(init).getParams()

internal fun PaymentMethod.toPaymentMethodTrackingParam(): String =
    when (this) {
        is GooglePlayPayment -> "google play"
        is ReferredPayment -> paymentMethod.toPaymentMethodTrackingParam()
        is FreeBumps, is FullDiscountCoupon -> "free"
    }

internal fun PaymentMethod.toAffiliationTrackingParam(): String =
    if (this is GooglePlayPayment) {
        "play store"
    } else {
        "tutti"
    }
