/*
 * Pairs a bump type with an optional payment option in one Serializable value.
 */
package ch.tutti.common_domain.entities.promote

import java.io.Serializable

data class PromotionOption(val type: BumpType, val paymentOptionDto: PaymentOption?) : Serializable
