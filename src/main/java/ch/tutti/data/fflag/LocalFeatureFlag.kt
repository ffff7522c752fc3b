/*
 * Enumerates local flags; each one checks itself by passing its constant name to
 * FeatureFlagHelper.
 */
package ch.tutti.data.fflag

enum class LocalFeatureFlag {
    ENABLE_TEST_ADS,
}

fun LocalFeatureFlag.isEnabled() = FeatureFlagHelper.isFeatureEnabled(name)
