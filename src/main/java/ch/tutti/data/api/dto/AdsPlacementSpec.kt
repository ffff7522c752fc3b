/*
 * Holds a single SearchConstraints value under the property name search.
 */
package ch.tutti.data.api.dto

data class AdsPlacementSpec(
    val search: SearchConstraints
)
