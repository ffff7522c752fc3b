/*
 * Receives consent data from JavaScript running in a WebView, parses the JSON into InAppTcData
 * with Gson and passes the result to a Listener.
 */
package ch.brivetro.digital.cmpsdk.internal

import android.webkit.JavascriptInterface

import ch.brivetro.digital.cmpsdk.internal.model.InAppTcData

import com.google.gson.Gson

import timber.log.Timber

internal class JsToMobileBridge(private val listener: Listener) {

    @JavascriptInterface
    fun onInAppDataRetrievedSuccess(value: String?) {
        // Unparsable JSON is logged and forwarded as null rather than throwing back into the
        // WebView.
        val inAppData = runCatching {
            Gson().fromJson(value, InAppTcData::class.java)
        }.onFailure {
            Timber.e(it)
        }
        listener.onInAppDataRetrievedSuccess(inAppData.getOrNull())
    }

    @JavascriptInterface
    fun onInAppDataRetrievedFailure() {
        listener.onInAppDataRetrievedFailure()
    }

    interface Listener {
        fun onInAppDataRetrievedSuccess(inAppData: InAppTcData?)
        fun onInAppDataRetrievedFailure()
    }
}
