/*
 * Opens the system share chooser with plain text made of the environment's server URL plus
 * "/vi/<itemId>.htm", a blank line and a localized app signature.
 */
package ch.tutti.catalog.extensions

import android.app.Activity

import androidx.core.app.ShareCompat

import ch.tutti.R
import ch.tutti.catalog.details.events.ShareViewModelEvent
import ch.tutti.data.environment.EnvironmentFactory

fun ShareViewModelEvent.share(activity: Activity) {
    val environment = EnvironmentFactory.getEnvironment()

    val url = environment.serverUrl + "/vi/" + itemId.value + ".htm"

    ShareCompat.IntentBuilder.from(activity)
        .setType("text/plain")
        .setSubject("$subject - tutti.ch")
        .setText(
            url + "\n\n" + activity.getString(R.string.sent_from_tutti_app)
        )
        .startChooser()
}
