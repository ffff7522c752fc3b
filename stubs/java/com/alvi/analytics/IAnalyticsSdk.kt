// Stand-in for com.alvi.analytics.IAnalyticsSdk (the alvi analytics SDK, not served): only the
// members BeagleNative calls. BeagleNative calls it only when com.alvi.ILoggerOverlay is present.
package com.alvi.analytics

import android.content.Context

interface IAnalyticsSdk {
    fun getGaClientId(): String?

    companion object {
        fun getInstance(context: Context): IAnalyticsSdk = object : IAnalyticsSdk {
            override fun getGaClientId(): String? = null
        }
    }
}
