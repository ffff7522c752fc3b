/*
 * Pairs the placement entries with targeting keys, and each key maps to a list of string values.
 */
package ch.tutti.common_domain.entities

data class Placements(
    val customTargeting: Map<String, List<String>>,
    val items: List<PlacementItem>
)
