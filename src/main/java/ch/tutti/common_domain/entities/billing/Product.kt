/*
 * Sealed base for products you can buy, each with an id, an alternative id and an integer price.
 */
package ch.tutti.common_domain.entities.billing

sealed class Product {
    abstract val id: String
    abstract val price: Int
    abstract val alternativeId: String
}
