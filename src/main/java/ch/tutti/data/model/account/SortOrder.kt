/*
 * Maps each listing sort choice to an integer code, with NEWEST at -1 and the rest counting up
 * from 0.
 */
package ch.tutti.data.model.account

enum class SortOrder(val value: Int) {
    NEWEST(-1),
    OLDEST(0),
    CHEAPEST(1),
    EXPENSIVE(2),
}
