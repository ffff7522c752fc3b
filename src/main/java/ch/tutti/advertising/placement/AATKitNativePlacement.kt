/*
 * Native placement carrying an ad unit id and key-to-values custom targeting.
 */
package ch.tutti.advertising.placement

data class AATKitNativePlacement(
    override val adUnitId: String,
    override val customTargeting: Map<String, List<String>>
) : NativePlacement
