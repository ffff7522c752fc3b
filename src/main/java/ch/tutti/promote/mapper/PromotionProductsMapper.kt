/*
 * Turns domain promote products into display models, pairing each with its icon resource and with
 * new and old price strings built by the injected formatting resources.
 */
package ch.tutti.promote.mapper

import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.promote.iconResId
import ch.tutti.promote.minChildPrice
import ch.tutti.promote.model.PromotionProduct
import ch.tutti.promote.view.PromoteMapperResources

class PromotionProductsMapper(
    private val promoteMapperResources: PromoteMapperResources
) {
    operator fun invoke(products: List<Product>) = products.map { product ->
        PromotionProduct(
            item = product,
            newPrice = product.newPrice(),
            oldPrice = product.oldPrice(),
            iconRes = product.iconResId
        )
    }

    // Uses the minimum child price when there is one, otherwise the current price.
    private fun Product.newPrice(): String {
        // A negative minimum child price is skipped, and if the min-price format returns null the
        // method falls through to the current price.
        minChildPrice.takeIf { it >= 0 }?.let { price ->
            promoteMapperResources.minPriceWithDashFormat(price.toInt())?.let { formattedPrice ->
                return formattedPrice
            }
        }
        return promoteMapperResources.priceWithDashFormat(priceCurrent).orEmpty()
    }

    private fun Product.oldPrice() =
        (priceOld > 0).takeIf { it }?.let {
            promoteMapperResources.priceWithDashFormat(priceOld) ?: ""
        } ?: ""
}
