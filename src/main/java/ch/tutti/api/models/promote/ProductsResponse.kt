/*
 * Wraps a list of Product entries, empty by default, for serialization.
 */
package ch.tutti.api.models.promote

import java.io.Serializable

data class ProductsResponse(
    var products: List<Product> = emptyList()
) : Serializable {
}
