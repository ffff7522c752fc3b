package ch.tutti.data.environment

import ch.tutti.data.BuildConfig

object EnvironmentFactory {

    @JvmStatic
    val environment: Environment
        get() = BuildConfig.DEFAULT_ENVIRONMENT

}
