/*
 * Describes a mutable, Serializable promotion product; promoteAction has no default, so every
 * construction must supply it.
 */
package ch.tutti.common_domain.entities.promote

import java.io.Serializable

data class Product(
    var body: String? = null,
    var bullets: List<String>? = null,
    var children: List<Product>? = null,
    var offerText: String? = null,
    var paymentServices: PaymentServices? = null,
    var priceCurrent: Int = 0,
    var priceOld: Int = 0,
    var promoteAction: PromoteActionType,
    var subtitle: String? = null,
    var title: String = "",
) : Serializable
