package ch.tutti.core.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents that open a URL in a browser instead of in this app (which handles the app's own links).
 */
object IntentUtils {

    private val KNOWN_BROWSERS = listOf(
        "com.android.chrome",
        "org.mozilla.firefox",
        "com.sec.android.app.sbrowser",
        "com.opera.browser",
        "com.microsoft.emmx",
        "com.brave.browser",
    )

    @JvmStatic
    fun buildIntentToStartBrowsingTuttiUrl(context: Context, url: String): Intent =
        buildIntentToStartBrowsingTuttiUri(context, Uri.parse(url))

    /**
     * A view intent aimed at the first other app that can show the link; without one the plain
     * view intent is returned.
     */
    @JvmStatic
    fun buildIntentToStartBrowsingTuttiUri(context: Context, uri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val handler = context.packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
            .firstOrNull { it != context.packageName }
        if (handler != null) intent.setPackage(handler)
        return intent
    }

    /**
     * A view intent for the first installed known browser, or null when none is installed.
     */
    @JvmStatic
    fun buildIntentToStartBrowsingInKnownBrowsers(context: Context, uri: Uri): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val installed = context.packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
        val browser = KNOWN_BROWSERS.firstOrNull { it in installed } ?: return null
        return intent.setPackage(browser)
    }

    @JvmStatic
    fun openPlayStore(context: Context, packageName: String?) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
