/*
 * Sealed native placement type; every implementation supplies key-to-values custom targeting.
 */
package ch.tutti.advertising.placement

sealed interface NativePlacement : Placement {
    val customTargeting: Map<String, List<String>>
}
