/*
 * Sealed base for sellable products, each with an id and an integer price.
 */
package ch.tutti.data.model.billing

sealed class Product {
    abstract val id: String
    abstract val price: Int
}
