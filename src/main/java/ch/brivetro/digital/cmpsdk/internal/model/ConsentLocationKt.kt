/*
 * Extension helpers sort a location into Switzerland, GDPR or other, and tell coordinate-based
 * results from IP-based ones; debugInfo joins both into one label.
 */
package ch.brivetro.digital.cmpsdk.internal.model

import ch.brivetro.digital.cmpsdk.internal.location.ConsentLocationProvider
import java.util.Locale

/**
 * Works on a null receiver: a null location or null code yields false.
 */
internal fun ConsentLocation?.isSwitzerland() = "CH" == this?.countryCode?.uppercase(Locale.US)

internal fun ConsentLocation.isFromLocationService() = lat != null && lon != null

internal fun ConsentLocation.isGDPR(): Boolean = ConsentLocationProvider.gdprCountriesCode.contains(this.countryCode?.uppercase(Locale.US))

internal fun ConsentLocation.debugInfo(): String {
    // The Swiss check runs first; for example, code "ch" without coordinates gives "Switzerland
    // (IP)".
    val country = when {
        isSwitzerland() -> "Switzerland"
        isGDPR() -> "GDPR"
        else -> "Non-GDPR"
    }
    val source = if(isFromLocationService()){ "Location" } else { "IP" }
    return "$country ($source)"
}
