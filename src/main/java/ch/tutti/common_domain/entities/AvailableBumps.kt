package ch.tutti.common_domain.entities

/**
 * Holds the number of available bumps.
 *
 * @property availableBumps the number of available bumps.
 * @property totalCount the total number of bumps.
 */
data class AvailableBumps(
    val availableBumps: Int,
    val totalCount: Int = 0
)
