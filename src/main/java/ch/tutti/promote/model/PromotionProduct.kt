/*
 * Serializable display model of a product; title, subtitle and offer text default from the
 * product, nulls becoming empty strings.
 */
package ch.tutti.promote.model

import ch.tutti.common_domain.entities.promote.Product
import java.io.Serializable

data class PromotionProduct(
    val item: Product,
    val title: String = item.title,
    val subtitle: String = item.subtitle ?: "",
    val newPrice: String,
    val oldPrice: String = "",
    val offerText: String = item.offerText ?: "",
    val iconRes: Int = -1
) : Serializable
