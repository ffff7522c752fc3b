/*
 * Supplies the active Environment from BuildConfig; @JvmStatic lets Java call it statically.
 */
package ch.tutti.data.environment

import ch.tutti.data.BuildConfig

object EnvironmentFactory {

    @JvmStatic
    fun getEnvironment(): Environment = BuildConfig.currentEnvironment()

}
