/*
 * Turns an Android launch Intent and a dynamic link into a LaunchAction. The intent action selects
 * the branch. Single or multiple shares become UploadImages, view or main intents become
 * PushAction, DeepLink or OpenApplication, and every other action opens the app normally.
 */
package ch.tutti.splash.action

import android.content.Intent
import android.content.Intent.ACTION_MAIN
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_SEND_MULTIPLE
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_STREAM
import android.net.Uri

import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.notifications.extensions.isFromPushNotification
import ch.tutti.core.notifications.extensions.pushMessageType
import ch.tutti.splash.action.LaunchAction.DeepLink
import ch.tutti.splash.action.LaunchAction.OpenApplication
import ch.tutti.splash.action.LaunchAction.PushAction
import ch.tutti.splash.action.LaunchAction.UploadImages

class LaunchActionFactory {

    fun launchActionForIntent(intent: Intent, dynamicLink: String): LaunchAction {
        return when (intent.action) {
            ACTION_SEND -> {
                // Only MIME types starting with "image" count. A text share, a missing type or a
                // missing stream Uri all fall back to OpenApplication.
                intent.type?.takeIf { type -> type.startsWith("image") }?.let {
                    intent.getParcelableExtra<Uri>(EXTRA_STREAM)?.let {
                        UploadImages(arrayOf(it.toString()))
                    }
                }
                    ?: OpenApplication
            }
            // Unlike a single share, there is no MIME check here. A missing stream list still
            // yields UploadImages, with an empty array rather than OpenApplication.
            ACTION_SEND_MULTIPLE -> {
                UploadImages(
                    intent.getParcelableArrayListExtra<Uri>(EXTRA_STREAM)?.map { it.toString() }?.toTypedArray() ?: arrayOf(),
                )
            }
            ACTION_VIEW, ACTION_MAIN -> {
                // A dynamic link takes precedence over the intent data.
                val link = dynamicLink.takeIf { it.isNotNullNorEmpty() } ?: intent.data?.toString()
                // A push notification takes priority. The same non-empty link becomes a PushAction
                // when the intent came from a push, and otherwise a DeepLink.
                link?.takeIf { it.isNotNullNorEmpty() && intent.isFromPushNotification() }
                    ?.let {
                        // Requires pushMessageType to be set whenever isFromPushNotification is
                        // true. A null value throws here.
                        val type = intent.pushMessageType!!
                        PushAction(it, type)
                    }
                    ?: link?.takeIf { it.isNotNullNorEmpty() }?.let {
                        DeepLink(it)
                    }
                    ?: OpenApplication
            }
            else -> {
                OpenApplication
            }
        }
    }
}
