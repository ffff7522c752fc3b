/*
 * Builds the Emarsys SDK configuration for the application, with verbose console logging turned
 * off.
 */
package ch.tutti.marketing.provider

import android.app.Application
import com.emarsys.config.EmarsysConfig

@Suppress("MemberVisibilityCanBePrivate")
class MarketingConfigProvider(
    private val app: Application
) {

    /**
     * A getter without a backing field, so each read creates a new config object.
     */
    @Suppress("MagicNumber")
    val emarsysConfig: EmarsysConfig
        get() = EmarsysConfig(
            application = app,
            applicationCode = "EMARSYS_APPLICATION_CODE",
            verboseConsoleLoggingEnabled = false,
        )
}
