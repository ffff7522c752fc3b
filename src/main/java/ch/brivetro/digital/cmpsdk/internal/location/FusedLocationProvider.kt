/*
 * Turns the device's last known position into a country code. It asks the first usable fused
 * provider, preferring GMS over HMS, then reverse-geocodes the coordinates in the background and
 * delivers the result on the main thread. The position is kept in location for callers that also
 * want coordinates.
 */
package ch.brivetro.digital.cmpsdk.internal.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import ch.brivetro.digital.cmpsdk.internal.AsyncManager

internal class FusedLocationProvider
internal constructor(
  internal val context: Context
) : ICountryCodeProvider {

  private val gmsFusedLocationProvider = GmsFusedLocationProvider(context)
  private val hmsFusedLocationProvider = HmsFusedLocationProvider(context)

  internal val asyncManager: AsyncManager = AsyncManager

  var location: Location? = null
    private set

  override fun provideCountryCode(callback: (String?) -> Unit) {
    getLocation { location ->
      this.location = location
      getCountryCodeFromGeocoder(location, callback)
    }
  }

  private fun getLocation(callback: (Location?) -> Unit) {
    when {
      gmsFusedLocationProvider.canBeUsed -> {
        gmsFusedLocationProvider.getLastLocation(callback)
      }

      hmsFusedLocationProvider.canBeUsed -> {
        hmsFusedLocationProvider.getLastLocation(callback)
      }

      else -> {
        callback(null)
      }
    }
  }

  private fun getCountryCodeFromGeocoder(location: Location?, callback: (String?) -> Unit) {
    if (location == null) {
      callback(null)
      return
    }

    asyncManager.runAsync {
      var countryCode: String? = null

      try {
        if (Geocoder.isPresent()) {
          // Only the first address is requested. Any geocoder exception leaves countryCode null.
          val addresses = Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
          if (!addresses.isNullOrEmpty()) {
            countryCode = addresses[0]?.countryCode
          }
        }
      } catch (_: Exception) {}

      asyncManager.runOnMainThread { callback(countryCode) }
    }
  }
}
