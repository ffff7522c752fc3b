/*
 * Contact helpers for a PhoneNumber. isMobileNumber normalizes the number and checks it against
 * Swiss or Liechtenstein mobile prefixes. makeCall and sendSms start dialer and SMS intents,
 * logging the error when no activity can handle them.
 */
package ch.tutti.catalog.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import ch.tutti.core.logging.createLogger
import ch.tutti.data.model.ad.PhoneNumber

private val nationalPrefixes = listOf("0041", "00423")
private val swissMobilePrefixes = listOf("073", "074", "075", "076", "077", "078", "079")
private val lichtensteinMobilePrefixes = listOf("07")

fun PhoneNumber.isMobileNumber(): Boolean {

    var numberWithoutPrefix = number

    // Normalizes "+41 79 123 45 67" to "0041791234567" so that the international forms match the
    // national prefix list.
    val replaceInternational = numberWithoutPrefix.replace("+", "00")
    numberWithoutPrefix = replaceInternational.replace(" ", "")

    var nationalPrefix: String? = null
    nationalPrefixes.forEach {
        if (numberWithoutPrefix.startsWith(it)) {
            // Swaps the international prefix for a trunk "0": "0041791234567" becomes
            // "0791234567", which then matches "079"; Liechtenstein numbers are left starting with
            // "07".
            numberWithoutPrefix = numberWithoutPrefix.replaceFirst(it, "0")
            nationalPrefix = it
        }
    }

    val mobilePrefixes = when (nationalPrefix) {
        null -> null
        //switzerland
        "0041" -> swissMobilePrefixes
        //lichtenstein
        "00423" -> lichtensteinMobilePrefixes
        //switzerland
        else -> swissMobilePrefixes
    }

    // The forEach on a non-null list yields Unit, so the elvis branch runs only when no
    // international prefix was found, and such numbers are checked as Swiss.
    mobilePrefixes?.forEach {
        if (numberWithoutPrefix.startsWith(it)) {
            return true
        }
    } ?: swissMobilePrefixes.forEach {
        if (numberWithoutPrefix.startsWith(it)) {
            return true
        }
    }

    return false
}


fun PhoneNumber.makeCall(activity: Activity) {
    try {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:$number")
        )
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        this.createLogger().error("Error contacting user via phone", e)
    }
}

fun PhoneNumber.sendSms(activity: Activity) {
    try {
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("smsto:$number")
        )
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        this.createLogger().error("Error contacting user via sms", e)
    }
}
