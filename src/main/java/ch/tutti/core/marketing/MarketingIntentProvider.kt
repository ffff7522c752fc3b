/*
 * Supplies the PendingIntent the marketing SDK attaches to push notifications: a tap launches
 * SplashActivity as a launcher-style intent, carrying the message's "action" custom key as intent
 * data when present.
 */
package ch.tutti.core.marketing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import ch.tutti.core.logging.createLogger
import ch.tutti.splash.ui.SplashActivity
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

class MarketingIntentProvider : NotificationManager.NotificationLaunchIntentProvider {

    override fun getNotificationPendingIntent(
        context: Context,
        message: NotificationMessage
    ): PendingIntent {

        // Uses the same request code, 0, and the same component for every message; FLAG_IMMUTABLE
        // applies from API 23, and FLAG_UPDATE_CURRENT below that.
        return PendingIntent.getActivity(
            context,
            0,
            createIntent(
                message,
                context
            ),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createIntent(
        message: NotificationMessage,
        context: Context
    ): Intent {
        return Intent(
            context,
            SplashActivity::class.java
        ).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)

            // A missing or empty "action" key leaves data unset, so the app opens without a target
            // URI.
            message.customKeys()["action"]
                ?.takeIf { it.isNotEmpty() }
                ?.let { url ->
                    createLogger().debug("MC SDK action URL $url")
                    data = Uri.parse(url)
                }
        }
    }

    companion object
}
