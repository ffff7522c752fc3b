/*
 * Provides three independent checks on a path string for ActionRouter. Each check catches its own
 * parse exception, logs a warning and returns false, so malformed input never escapes as an
 * exception.
 */
package ch.tutti.splash.action

import ch.tutti.core.logging.createLogger

import java.net.MalformedURLException
import java.net.URI
import java.net.URL

import org.slf4j.Logger

class PathValidator(private val appScheme: String) {

    private val logger: Logger = createLogger()

    fun isValidURL(path: String): Boolean {
        return try {
            URL(path)
            true
        } catch (exception: MalformedURLException) {
            logger.warn("Received an invalid URL", exception)
            false
        }
    }

    fun hasKnownScheme(path: String): Boolean {
        // URI.create throws IllegalArgumentException on unparsable input, which counts as an
        // unknown scheme.
        return try {
            // The scheme must equal appScheme exactly. A relative path such as "item/1" has a null
            // scheme and returns false.
            URI.create(path).scheme == appScheme
        } catch (exception: IllegalArgumentException) {
            logger.warn("Received an invalid URI", exception)
            false
        }
    }

    fun isValid(path: String): Boolean {
        return try {
            val uri = URI.create(path)
            !uri.path.isNullOrEmpty() && uri.path != "/"
        } catch (exception: IllegalArgumentException) {
            logger.warn("Received an invalid URI", exception)
            false
        }
    }
}
