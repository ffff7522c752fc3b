/*
 * Instance wrapper that passes each flag key straight to FeatureFlagHelper.
 */
package ch.tutti.data.fflag

class FeatureFlagProvider {
    fun isFeatureEnabled(key: String) = FeatureFlagHelper.isFeatureEnabled(key)
}
