/*
 * Enum of the four ad types: SELL, BUY, RENT and LET.
 */
package ch.tutti.common_domain.entities.listing.legacy

enum class AdType {
    SELL,
    BUY,
    RENT,
    LET,
}
