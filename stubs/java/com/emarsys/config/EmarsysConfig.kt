// Stand-in for the Emarsys SDK's EmarsysConfig (com.emarsys:emarsys-sdk, not served).
package com.emarsys.config

import android.app.Application

data class EmarsysConfig(
    val application: Application,
    val applicationCode: String? = null,
    val verboseConsoleLoggingEnabled: Boolean = false,
)
