/*
 * Base contract for placements: every implementation exposes an ad unit id.
 */
package ch.tutti.advertising.placement

interface Placement {
    val adUnitId: String
}
