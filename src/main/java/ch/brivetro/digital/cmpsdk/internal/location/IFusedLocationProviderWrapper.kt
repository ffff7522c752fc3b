/*
 * Abstraction over a platform fused location service that may be unavailable.
 */
package ch.brivetro.digital.cmpsdk.internal.location

import android.location.Location

internal interface IFusedLocationProviderWrapper {
  val canBeUsed: Boolean
  fun getLastLocation(callback: (Location?) -> Unit)
}
