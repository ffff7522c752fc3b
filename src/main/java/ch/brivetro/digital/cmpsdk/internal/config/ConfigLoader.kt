/*
 * Downloads a JSON configuration over HTTP and hands the callback either a string-keyed map or an
 * error. Network results reach the callback on the main thread through AsyncManager. A malformed
 * URL is reported at once on the caller's thread, and no request is made.
 */
package ch.brivetro.digital.cmpsdk.internal.config

import android.accounts.NetworkErrorException

import ch.brivetro.digital.cmpsdk.internal.AsyncManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ConfigLoader {
    fun downloadConfig(url: String, callback: (Map<String, Any>?, Throwable?) -> Unit) {
        val httpUrl = runCatching {
            url.toHttpUrl()
        }.onFailure {
            callback(null, it)
        }.getOrNull() ?: return
        val request = Request.Builder().url(httpUrl).build()
        // A new client with a 30-second connect timeout is built for each call, and enqueue runs
        // the request off the calling thread.
        OkHttpClient.Builder().connectTimeout(
            30L,
            TimeUnit.SECONDS
        ).build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AsyncManager.runOnMainThread { callback(null, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val config = runCatching {
                        // The anonymous TypeToken subclass keeps the generic map type available to
                        // Gson at runtime.
                        val type = object : TypeToken<Map<String, Any>>() {}.type
                        val result = Gson().fromJson<Map<String, Any>>(
                            response.body?.charStream(),
                            type
                        )
                        result
                    }

                    AsyncManager.runOnMainThread {
                        // A parse failure arrives as a null map together with its exception.
                        callback(config.getOrNull(), config.exceptionOrNull())
                    }
                } else {
                    AsyncManager.runOnMainThread {
                        // A status code outside the success range, such as 404, becomes a
                        // NetworkErrorException that names the code.
                        callback(
                            null, NetworkErrorException("statusCode = ${response.code}")
                        )
                    }
                }
            }

        })
    }
}
