/*
 * Holds one nullable PaymentOption per promotion kind except NONE; the fields are visible only
 * inside the module.
 */
package ch.tutti.ai.promote.model

import java.io.Serializable

data class PromotionOptions(
    internal val bump: PaymentOption?,
    internal val wbump: PaymentOption?,
    internal val dbump: PaymentOption?,
    internal val highlight: PaymentOption?,
    internal val gallery: PaymentOption?,
    internal val combo: PaymentOption?
) : Serializable
