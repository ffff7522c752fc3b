/*
 * Resolves the country used for consent decisions by combining an IP-based check, a
 * device-location lookup and a location saved in shared preferences. updateLocation starts the
 * lookups and arms a main-thread timeout. Whichever comes first, the timeout or the lookup that
 * completes the update, calls notifyCompletion, which cancels the timeout and fires the caller's
 * callback once. Results land in lastLocation (found in this session) and ipLocation (from IP or
 * restored), and location reads them in that order.
 */
package ch.brivetro.digital.cmpsdk.internal.location

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import ch.brivetro.digital.cmpsdk.internal.hasLocationPermission
import ch.brivetro.digital.cmpsdk.internal.model.ConsentLocation
import ch.brivetro.digital.cmpsdk.internal.model.isSwitzerland
import com.google.gson.Gson

internal class ConsentLocationProvider(
  private val context: Context
) {

  private val ipLocationProvider = IpLocationProvider(context.applicationContext)
  private val fusedLocationProvider = FusedLocationProvider(context.applicationContext)

  /**
   * Seeded from the saved location, so location can have a value before any lookup on a new
   * instance finishes.
   */
  private var ipLocation: ConsentLocation? = readLastLocation()
  private var lastLocation: ConsentLocation? = null

  private val timeoutHandler = Handler(Looper.getMainLooper())
  private var callback: (() -> Unit)? = null

  /**
   * Prefers a location found in this session over the IP or restored one. For example, a fused
   * "DE" wins over a restored "CH".
   */
  val location: ConsentLocation?
    get() {
      return lastLocation ?: ipLocation
    }

  val isSwitzerland: Boolean
    get() = location.isSwitzerland()

  fun updateLocation(callback: () -> Unit) {
    this.callback = callback
    // Completes anyway if no provider answers in time
    timeoutHandler.postDelayed(object : Runnable { override fun run() {
      notifyCompletion()
    }}, TIMEOUT_MS)

    // With permission, only the fused lookup decides completion. The IP result just refreshes
    // ipLocation and is neither saved nor waited for.
    if (context.hasLocationPermission()) {
      detectLocationByIp { location ->
        if (location != null) {
          ipLocation = location
        }
      }

      fusedLocationProvider.provideCountryCode { countryCode ->
        if (countryCode != null) {
          val providerLocation = fusedLocationProvider.location
          val location = ConsentLocation(countryCode, providerLocation?.latitude, providerLocation?.longitude)
          lastLocation = location
          saveLastLocation(location)
        }

        // Runs even when no country code was found, so the caller does not wait for the timeout.
        notifyCompletion()
      }
    } else {
      updateLocationByIp()
    }
  }

  private fun readLastLocation(): ConsentLocation? {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    val locationJson = prefs.getString(CMP_SDK_KEY_CONSENT_LOCATION, null)

    if (locationJson != null) {
      try {
        // A stored value that fails to parse is treated as absent instead of being thrown.
        val location = Gson().fromJson(locationJson, ConsentLocation::class.java)
        return location
      } catch (_: Exception) {}
    }

    return null
  }

  private fun saveLastLocation(value: ConsentLocation?) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    if (value != null) {
      prefs.edit().putString(CMP_SDK_KEY_CONSENT_LOCATION, Gson().toJson(value)).apply()
    } else {
      prefs.edit().remove(CMP_SDK_KEY_CONSENT_LOCATION).apply()
    }
  }

  private fun updateLocationByIp() {
    detectLocationByIp { location ->
      if (location != null) {
        setLastLocation(location)
      }

      notifyCompletion()
    }
  }

  private fun detectLocationByIp(callback: (ConsentLocation?) -> Unit) {
    ipLocationProvider.provideCountryCode { value ->
      if (value == null) {
        callback(null)
      } else {
        callback(ConsentLocation(value))
      }
    }
  }

  private fun setLastLocation(value: ConsentLocation?) {
    saveLastLocation(value)
    lastLocation = value
  }

  private fun notifyCompletion() {
    // Removing all pending messages cancels the timeout. Clearing callback after invoking it makes
    // later completions do nothing.
    timeoutHandler.removeCallbacksAndMessages(null)
    callback?.invoke()
    callback = null
  }

  companion object {
    val gdprCountriesCode = listOf(
      "AT", "BE", "BG", "HR",
      "CY", "CZ", "DK", "EE",
      "FI", "FR", "DE", "GR",
      "HU", "IE", "IT", "LV",
      "LT", "LU", "MT", "NL",
      "PL", "PT", "RO", "SK",
      "SI", "ES", "SE", "GB",
      "UK"
    )

    private const val CMP_SDK_KEY_CONSENT_LOCATION = "CMP_SDK_KEY_CONSENT_LOCATION"
    private const val TIMEOUT_MS = 10000L
  }
}
