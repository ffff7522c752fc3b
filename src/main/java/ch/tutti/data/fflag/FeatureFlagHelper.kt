/*
 * Answers feature flag lookups by name through one static entry point, returning false for every
 * name.
 */
package ch.tutti.data.fflag

object FeatureFlagHelper {
    @JvmStatic
    fun isFeatureEnabled(name: String) = false
}
