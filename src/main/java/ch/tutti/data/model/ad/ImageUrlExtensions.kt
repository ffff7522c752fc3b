/*
 * Builds content-server URLs from stored image names for thumbnails, full images, account logos
 * and subscription badges. Each public extension hands a path template to extractUrl, which fills
 * in the name. The ExternalUrl variants unwrap their value and reuse the String variant.
 */
package ch.tutti.data.model.ad

import ch.tutti.data.environment.EnvironmentFactory

/**
 * Example: the name "abc.jpg" yields "<contentUrl>/mthumbs_400/abc.jpg", because ThumbnailSize's
 * toString returns its size string.
 */
internal fun ExternalUrl?.getThumbnail(): String =
    extractUrl {
        "${getContentUrl()}/${ThumbnailSize.LARGE}/$it"
    }

internal fun String?.getThumbnail(): String =
    extractUrl {
        "${getContentUrl()}/${ThumbnailSize.LARGE}/$it"
    }

internal fun ExternalUrl?.getThumbnailMedium(): String =
    extractUrl {
        "${getContentUrl()}/${ThumbnailSize.MEDIUM}/$it"
    }

internal fun ExternalUrl?.getImagePath(): String =
    extractUrl {
        "${getContentUrl()}/images/$it"
    }

internal fun ExternalUrl?.getAccountImagePath(): String =
    extractUrl {
        "${getContentUrl()}/account_logo/$it"
    }

internal fun String?.getAccountImagePath(): String =
    extractUrl {
        "${getContentUrl()}/account_logo/$it"
    }

internal fun String?.getPublicProfileLogoPath(): String =
    extractUrl {
        "${getContentUrl()}/account_logo/$it"
    }

/**
 * The template appends a fixed size suffix and extension, so the name must leave them out: "gold"
 * becomes "<contentUrl>/img/gold-128x128.png".
 */
internal fun ExternalUrl?.getSubscriptionBadgePath(): String =
    extractUrl {
        "${getContentUrl()}/img/$it-128x128.png"
    }

internal fun String?.getSubscriptionBadgePath(): String =
    extractUrl {
        "${getContentUrl()}/img/$it-128x128.png"
    }

private fun ExternalUrl?.extractUrl(
    template: (String) -> String?
): String {
    val imageName = this?.value
    return imageName.extractUrl(template)
}

// Null or empty image names yield an empty string instead of a URL.
private fun String?.extractUrl(
    template: (String) -> String?
): String {
    val imageName = this
    return imageName
        ?.takeIf { it.isNotEmpty() }
        ?.let { template(it) }
        ?: ""
}

/**
 * This is read on every call, so URLs follow whichever environment EnvironmentFactory returns at
 * that moment.
 */
private fun getContentUrl(): String {
    return EnvironmentFactory.getEnvironment().contentUrl
}
