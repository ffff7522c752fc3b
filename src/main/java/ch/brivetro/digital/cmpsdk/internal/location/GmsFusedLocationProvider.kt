package ch.brivetro.digital.cmpsdk.internal.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import ch.brivetro.digital.cmpsdk.internal.allPermissionGranted
import ch.brivetro.digital.cmpsdk.internal.isGooglePlayServicesAvailable
import com.google.android.gms.location.LocationServices

/** The last location from Google's fused location provider, when Play services are there. */
internal class GmsFusedLocationProvider(private val context: Context) : IFusedLocationProviderWrapper {
    override val canBeUsed: Boolean
        get() = context.isGooglePlayServicesAvailable() &&
            context.allPermissionGranted(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)).isEmpty()

    @SuppressLint("MissingPermission")
    override fun getLastLocation(callback: (Location?) -> Unit) {
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { callback(it) }
            .addOnFailureListener { callback(null) }
    }
}
