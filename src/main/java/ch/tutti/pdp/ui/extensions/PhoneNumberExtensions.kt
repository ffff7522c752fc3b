package ch.tutti.pdp.ui.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.core.logging.createLogger

/**
 * Called to call the phone number from within the [Activity].
 *
 * @param activity needed to start the intent
 */
fun PhoneNumber.makeCall(activity: Activity) {
    try {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$value"))
        activity.startActivity(intent)
    } catch (activityNotFound: ActivityNotFoundException) {
        // With no app to handle the intent, the failure is logged and nothing else happens, so the
        // user gets no feedback.
        createLogger().error("Error contacting user via phone", activityNotFound)
    }
}

/**
 * Called to send a SMS message to this phone number from within the [Activity].
 *
 * @param activity needed to start the intent.
 */
fun PhoneNumber.sendSms(activity: Activity) {
    try {
        // The smsto scheme addresses this number, so a messaging app opens with it as recipient.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$value"))
        activity.startActivity(intent)
    } catch (activityNotFound: ActivityNotFoundException) {
        createLogger().error("Error contacting user via sms", activityNotFound)
    }
}
