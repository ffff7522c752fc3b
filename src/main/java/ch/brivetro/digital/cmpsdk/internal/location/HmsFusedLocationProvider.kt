package ch.brivetro.digital.cmpsdk.internal.location

import android.Manifest
import android.content.Context
import android.location.Location
import ch.brivetro.digital.cmpsdk.internal.allPermissionGranted
import ch.brivetro.digital.cmpsdk.internal.isHuaweiServicesAvailable
import com.huawei.hms.location.LocationServices

/** The last location from Huawei's fused location provider, when HMS is there. */
internal class HmsFusedLocationProvider(private val context: Context) : IFusedLocationProviderWrapper {
    override val canBeUsed: Boolean
        get() = context.isHuaweiServicesAvailable() &&
            context.allPermissionGranted(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)).isEmpty()

    override fun getLastLocation(callback: (Location?) -> Unit) {
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { callback(it) }
            .addOnFailureListener { callback(null) }
    }
}
