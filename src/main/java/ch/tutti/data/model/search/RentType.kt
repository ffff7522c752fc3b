/*
 * Whether a listing is for purchase or rent, or unspecified.
 */
package ch.tutti.data.model.search

enum class RentType {
    PURCHASE, RENT, UNSPECIFIED
}
