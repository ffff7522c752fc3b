/*
 * Pairs a feature flag's name with whether that flag is active.
 */
package ch.tutti.data.fflag

data class FeatureFlag(
    val name: String,
    val isActive: Boolean,
)
