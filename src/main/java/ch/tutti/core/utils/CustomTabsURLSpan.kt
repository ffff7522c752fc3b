/*
 * Link span whose click builds an intent via IntentUtils for the parsed URL and starts it, logging
 * the URL instead of throwing if that fails.
 */
package ch.tutti.core.utils

import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import ch.tutti.core.logging.createLogger
import org.slf4j.Logger

class CustomTabsURLSpan(url: String) : URLSpan(url) {
    private val logger: Logger = createLogger()

    override fun onClick(widget: View) {
        try {
            // No intent is started when the view has no context.
            widget.context?.apply {
                val uri: Uri = Uri.parse(url)
                startActivity(IntentUtils.buildIntentToStartBrowsingTuttiUri(widget.context, uri))
            }
        } catch (e: Exception) {
            logger.error("Error trying to open url=$url")
        }
    }
}
