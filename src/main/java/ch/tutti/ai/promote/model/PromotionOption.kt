/*
 * Pairs a promotion kind with its payment option, which may be null.
 */
package ch.tutti.ai.promote.model

import java.io.Serializable

data class PromotionOption(
    val type: OptionType,
    val paymentOption: PaymentOption?
) : Serializable
