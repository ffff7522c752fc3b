package com.taltator.addapptr.internal.http

import android.content.Context
import android.os.Build

/** The app's identity as sent to the rules server and shown on the debug screen. */
internal object AdRequestParams {
    private var appId: String? = null
    private var testAppBundle: String? = null
    private var testAppId: Int = 0

    fun init(context: Context, testModeAccountId: Int = 0) {
        appId = context.packageName
        testAppId = testModeAccountId
    }

    fun getAppID(): String? = appId
    fun getTestAppBundle(): String? = testAppBundle
    fun getTestAppId(): Int = testAppId
    fun getModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
