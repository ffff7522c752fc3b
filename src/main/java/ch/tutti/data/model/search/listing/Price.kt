/*
 * Holds a listing price as a number, its display text and how it is charged.
 */
package ch.tutti.data.model.search.listing

data class Price(
    val value: Double,
    val text: String,
    val type: PriceType
)
