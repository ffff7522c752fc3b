/*
 * Holds an item with its optional promotion option and payment method, plus a promotion name, a
 * message and an edit-mode flag; it is Serializable so it can be placed in a Bundle or Intent.
 */
package ch.tutti.ai.model

import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.api.models.shared.Item
import ch.tutti.data.model.billing.PaymentMethod

import java.io.Serializable

data class ConfirmationInfo(
    val item: Item,
    val promotionOption: PromotionOption?,
    val promotionName: String,
    val paymentMethod: PaymentMethod?,
    val message: String,
    val isEditMode: Boolean
) : Serializable
