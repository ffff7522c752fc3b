/*
 * Kinds of ad; createAdType maps single-letter codes onto these values.
 */
package ch.tutti.data.model.search

enum class AdType {
    OFFER, REQUEST, RENT, LET
}
