/*
 * Posts a consent event as JSON with OkHttp, at most once until forced. postConsent checks a
 * stored flag, picks the endpoint, builds the body from ConsentManager state and enqueues the
 * call. PostConsentCallback sets the flag only on a 2xx response and sends every result to the
 * main thread through the three lambda classes. The callback gets (true, null) on success or when
 * consent was already posted, and (null, error) otherwise. The already-posted and bad-URL results
 * are delivered at once on the calling thread.
 */
package ch.brivetro.digital.cmpsdk.internal.helpers

import android.content.Context

import androidx.preference.PreferenceManager

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.internal.AsyncManager
import ch.brivetro.digital.cmpsdk.internal.tcStringEndpoint
import ch.brivetro.digital.cmpsdk.internal.utils.ClientRefUtils

import com.google.gson.Gson

import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class PostConsentHelper(private val context: Context) {

    companion object {
        /**
         * Holds true only after a 2xx response to a consent post.
         */
        private const val KEY_POSTED_POSTED_CONSENT = "CMP_SDK_KEY_POSTED_CONSENT"

        private const val DEFAULT_ENDPOINT = "https://consent-events.example/v3/mobile/events/smpnative.json"
    }

    /**
     * Opened on first use, from the application context.
     */
    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(
            context.applicationContext
        )
    }

    private fun createRequestBody(context: Context): RequestBody {
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // added below.
        val params: MutableMap<String, Any> = LinkedHashMap()
        // Epoch seconds, with integer division cutting off the milliseconds, e.g. 12345678 ms
        // gives 12345.
        params["ts"] = System.currentTimeMillis() / 1000
        // Uses the ConsentManager value first and falls back to ClientRefUtils.
        val clientRef = ConsentManager.clientRef ?: ClientRefUtils.getClientRef(context)
        params["clientRef"] = clientRef
        // Sends an empty string when there is no consent string, so the field is always present.
        val tcString = ConsentManager.consentString ?: ""
        params["tcString"] = tcString
        params["appName"] = getAppName(context)
        params["sdkVersion"] = "1.0.0"
        params["platform"] = "Android"
        val isSwiss: Boolean = ConsentManager.locationProvider.isSwitzerland
        // Only two values are possible: "CH" or "non-CH".
        params["location"] = if (isSwiss) "CH" else "non-CH"

        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val postBody = Gson().toJson(params)
        return postBody.toRequestBody(mediaType)
    }

    private fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        // loadLabel falls back to the package name when the app has no label.
        return applicationInfo.loadLabel(context.packageManager).toString()
    }

    private fun sendCall(
        okHttpClient: OkHttpClient,
        request: Request,
        callback: ((Boolean?, Throwable?) -> Unit)? = null,
    ) {
        // enqueue runs the call on OkHttp's dispatcher threads, and the outcome comes back through
        // PostConsentCallback.
        okHttpClient.newCall(request).enqueue(PostConsentCallback(this, callback))
    }

    fun postConsent(
        force: Boolean = false,
        callback: ((Boolean?, Throwable?) -> Unit)? = null,
    ) {
        // Clearing the flag lets the check below pass; if this post fails, the flag stays false
        // and the next call tries again.
        if (force) {
            preferences.edit().putBoolean(KEY_POSTED_POSTED_CONSENT, false).apply()
        }
        // Consent is posted only once unless forced
        if (preferences.getBoolean(KEY_POSTED_POSTED_CONSENT, false)) {
            callback?.invoke(true, null)
            return
        }

        // The endpoint comes from the config's tcStringEndpoint, then from the system property
        // with trailing slashes trimmed and "/cmp/events" added (e.g. "base/" becomes
        // "base/cmp/events"), then from DEFAULT_ENDPOINT.
        val endpoint = ConsentManager.getConfig()?.tcStringEndpoint ?: System.getProperty("tutti.sdk.url")?.let { it.trimEnd('/') + "/cmp/events" } ?: DEFAULT_ENDPOINT
        val httpUrl: HttpUrl = try {
            // A malformed URL makes toHttpUrl throw; that error goes to the callback and nothing
            // is sent.
            endpoint.toHttpUrl()
        } catch (e: Exception) {
            callback?.invoke(null, e)
            return
        }

        // A new client is built for each post with a 30-second connect timeout; read and write
        // timeouts keep OkHttp defaults.
        val okHttpClient = OkHttpClient
            .Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()

        // The body is built with ConsentManager.context, not with this helper's context.
        val requestBody = createRequestBody(ConsentManager.context)
        val request = Request
            .Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()

        sendCall(okHttpClient, request, callback)
    }

    // Reports the post result on the main thread and remembers a successful post
    internal class PostConsentCallback(
        private val helper: PostConsentHelper,
        val callback: ((Boolean?, Throwable?) -> Unit)?,
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // OkHttp calls this on its own thread, so the result is moved to the main thread.
            AsyncManager.runOnMainThread(PostConsentFailureLambda(this, e))
        }

        override fun onResponse(call: Call, response: Response) {
            val statusCode = response.code
            // isSuccessful covers codes 200 to 299; the flag is set before the callback is posted,
            // so a postConsent called from the callback sees it.
            if (response.isSuccessful) {
                helper.preferences.edit().putBoolean(KEY_POSTED_POSTED_CONSENT, true).apply()
                AsyncManager.runOnMainThread(PostConsentSuccessLambda(this))
            } else {
                // The flag is not set here, so the next postConsent sends the event again.
                AsyncManager.runOnMainThread(PostConsentErrorLambda(this, statusCode))
            }
        }
    }
}
