/*
 * Builds the list of product maps for a purchase event. Each add call appends one entry per given
 * product, or one entry from the args' own product. Each entry carries price, category, quantity,
 * variant, id and name, plus a coupon from the args.
 */
package ch.tutti.segment.dsl

import ch.tutti.api.models.promote.Product
import ch.tutti.promote.model.PromoteArgs
import ch.tutti.segment.extensions.productId
import ch.tutti.segment.property.ProductCategory

class VisibilityPurchaseProductsDSL {

    // List of products
    private val productsList = mutableListOf<Map<String, Any>>()

    fun add(args: PromoteArgs?, products: List<Product>? = null) {

        // An empty list adds nothing, while a null list falls back to the args' product.
        if (products != null) {
            addProducts(args, products)
        } else {
            addProduct(args)
        }
    }

    private fun addProducts(args: PromoteArgs?, products: List<Product>) {
        products.forEachIndexed { index, product ->
            val p = product.toParams()
                .withCommercialParameters(args)
                .apply {
                    // Position is the zero-based index within this call's list, so it restarts at
                    // 0 on each add.
                    put(
                        "position",
                        index
                    )
                }

            productsList.add(p)
        }
    }

    // Adds the single product of the args, or an empty entry when it has none
    private fun addProduct(args: PromoteArgs?) {

         if(args == null) return

         val p = args.product?.toParams()?.withCommercialParameters(args) ?: emptyMap()

        productsList.add(p)
    }

    private fun Product.toParams() : MutableMap<String, Any> {
        // Price is stored in cents and reported divided by 100, so 2500 becomes 25.0.
        return mutableMapOf<String, Any>(
            "price" to priceCurrent.div(100f),
            "category" to ProductCategory.VISIBILITY_FEATURE.label,
            "quantity" to PRODUCT_QUANTITY,
            "variant" to PRODUCT_VARIANT,
        ).apply {
            promoteAction.productId.also {
                put(
                    "product_id",
                    it
                )
            }
            put(
                "name",
                promoteAction.productId
            )
        }
    }

    /**
     * The pair holds the live list, not a copy, so later add calls also change a list a caller
     * already holds.
     */
    fun getParams() = "products" to productsList

    companion object {
        private const val PRODUCT_QUANTITY = 1
        private const val PRODUCT_VARIANT = "default"
    }
}
