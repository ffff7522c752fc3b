/*
 * Sealed marker for search placements, adding nothing beyond the ad unit id.
 */
package ch.tutti.advertising.placement

sealed interface SearchPlacement : Placement
