/*
 * String helpers for null checks, HTML, MD5 hashing, comma splitting, URI parsing, URL validation
 * and price splitting.
 */
package ch.tutti.core.extensions

import android.annotation.SuppressLint
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.webkit.URLUtil
import ch.tutti.core.logging.createLogger
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullNorEmpty(): Boolean {
    // The contract lets callers smart-cast the receiver to non-null after a true result.
    contract { returns(true) implies (this@isNotNullNorEmpty != null) }
    return this != null && this.isNotEmpty()
}

@SuppressLint("NewApi")
fun fromHtmlCompat(body: String): Spanned =
    Html.fromHtml(
        body,
        Html.FROM_HTML_MODE_COMPACT
    )

/**
 * Formats each digest byte as two lowercase hex digits, giving 32 characters for the 16-byte MD5
 * digest.
 */
@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.toMD5() = MessageDigest.getInstance("MD5")
    .digest(toByteArray())
    .joinToString(separator = "", transform = { "%02x".format(it) })

/**
 * Parts are not trimmed: "a, b" gives "a" and " b", and an empty string gives one empty element.
 */
fun String.csv(): List<String> {
    return split(",")
}

/**
 * An empty string gives null; parse exceptions are logged and also give null.
 */
fun String.toSafeUri(): Uri? {
    return takeIf { it.isNotEmpty() }
        ?.let {
            try {
                Uri.parse(it)
            } catch (ex: Exception) {
                createLogger(this).error("Error parsing url to URI", ex)
                null
            }
        }
}

/**
 * The string must pass both URLUtil and the WEB_URL pattern.
 */
fun String.isValidUrl() : Boolean {
    return URLUtil.isValidUrl(this)
            && Patterns.WEB_URL.matcher(this).matches()
}

/**
 * "120.- VB" splits into "120" and " VB", giving ("120.-", "VB"). "120.-" gives ("120.-", null).
 * "120" has no marker and comes back as ("120", null). Any text after a second ".-" is ignored.
 */
inline fun String.extractPriceFragments(): Pair<String, String?> {

    if (!contains(".-")) {
        return this to null
    }

    return with(split(".-")) {

        val firstPart = when(size) {
            1 -> this[0]
            else -> this[0]
        }

        val suffix = when(size) {
            1 -> null
            else -> this[1].trim().ifEmpty { null }
        }

        (firstPart + ".-") to suffix
    }
}
