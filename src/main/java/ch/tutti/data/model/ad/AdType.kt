/*
 * Four ad kinds: sell, buy, rent and let.
 */
package ch.tutti.data.model.ad

enum class AdType {
    SELL, BUY, RENT, LET
}
