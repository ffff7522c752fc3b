/*
 * Asks a remote endpoint whether the device's IP is in Switzerland and caches the answer in shared
 * preferences. After one parsed response, every later call returns the cached value without
 * network access. Network errors, non-success responses and parse failures report null on the main
 * thread and set no flag.
 */
package ch.brivetro.digital.cmpsdk.internal.location

import android.content.Context
import androidx.preference.PreferenceManager
import ch.brivetro.digital.cmpsdk.internal.AsyncManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class IpLocationProvider
internal constructor(
  context: Context
) : ICountryCodeProvider {

  private val preference = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
  private val okHttpClient = OkHttpClient()

  override fun provideCountryCode(callback: (String?) -> Unit) {
    // The flag, not the stored string, marks a finished lookup, so a cached null answer still
    // skips the request.
    val isDetectedLocationByIp = preference.getBoolean(IS_DETECTED_LOCATION_BY_IP, false)

    if (isDetectedLocationByIp) {
      callback(preference.getString(IP_LOCATION, null))
      return
    }

    val request = Request.Builder().url(System.getProperty("tutti.sdk.url")?.let { it.trimEnd('/') + "/cmp/location" } ?: API_ENDPOINT).build()
    // OkHttp runs these callbacks on a background thread, so each result is posted to the main
    // thread before the caller sees it.
    okHttpClient.newCall(request).enqueue(object : Callback { override fun onResponse(call: Call, response: Response) {
      if (response.isSuccessful) {
        var locationByIp: String? = null
        try {
          val type = object : TypeToken<Map<String, Any>>() {}.type
          val regCountries: Map<String, Any> = Gson().fromJson(response.body?.charStream(), type)
          // Only a boolean true under "ch" yields "CH". A missing key, false or a non-boolean
          // value gives null.
          locationByIp = if (regCountries["ch"] as? Boolean == true) "CH" else null

          preference.edit().putBoolean(IS_DETECTED_LOCATION_BY_IP, true).apply()
          preference.edit().putString(IP_LOCATION, locationByIp).apply()
        } catch (_: Exception) {}

        AsyncManager.runOnMainThread {
          callback(locationByIp)
        }
      } else {
        AsyncManager.runOnMainThread {
          callback(null)
        }
      }
    }

      override fun onFailure(call: Call, e: IOException) {
        AsyncManager.runOnMainThread { callback(null) }
      }
    })
  }

  companion object {
    private const val API_ENDPOINT = "https://cmp.consent-api.example/"

    private const val IS_DETECTED_LOCATION_BY_IP = "CMP_SDK_KEY_IS_DETECTED_LOCATION_BY_IP"
    private const val IP_LOCATION = "CMP_SDK_KEY_IP_LOCATION"
  }
}
