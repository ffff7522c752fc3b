/*
 * Pairs a count of available bumps with a total count that defaults to zero.
 */
package ch.tutti.data.model.promote

data class AvailableBumps(
    val availableBumps: Int,
    val totalCount: Int = 0
)
