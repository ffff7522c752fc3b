/*
 * Builds app-indexing links from deep-link paths and points intents at deep-link URLs; JvmName
 * exposes these functions to Java as DeepLinkFunctions.
 */
@file:JvmName("DeepLinkFunctions")

package ch.tutti.deeplink

import android.content.Intent
import ch.tutti.core.extensions.toSafeUri
import ch.tutti.deeplink.model.DeepLinkPath

/**
 * Convert a deepLink into an appIndexing link for google
 */
internal fun createAppIndexingDeepLink(path: DeepLinkPath): String {
    // Only the first leading slash is removed: "/item/5" becomes "item/5", and "//item" becomes
    // "/item".
    val deeplinkWithoutSlash = if (path.value.startsWith("/")) {
        "/".toRegex().replaceFirst(path.value, "")
    }
    else {
        path.value
    }

    return "android-app://ch.tutti/http/www.marketplace.example/$deeplinkWithoutSlash"
}

internal fun Intent.addDeepLink(deepLinkUrl: String): Intent {
    // If toSafeUri returns null, the intent is returned unchanged.
    deepLinkUrl.toSafeUri()?.let {
        this.action = Intent.ACTION_VIEW
        this.data = it
    }

    return this
}
