/*
 * Classifies raw price text into Free, NotSpecified or Explicit, and extracts an integer amount
 * from price text.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger

import java.util.regex.Pattern

class PriceAdapter {
    private val regex = "^([1-9]\\d{0,2}('?\\d{3})*|0)(?!\\d)(?=[.]?[-]?[\\s\\w]*$)"

    private val pattern = Pattern.compile(regex, Pattern.MULTILINE)

    fun extract(input: String): Price {
        // Matching uses the lowercased, untrimmed input, so "GRATIS" gives Free with the original
        // text, while " gratis" falls through to Explicit.
        return when (input.lowercase()) {
            "gratuit", "gratuito", "gratis" -> Price.Free(input)
            "", "-", "unknown.", ".-" -> Price.NotSpecified
            else -> {
                createLogger().debug("Price Input:" + input)
                Price.Explicit(input.trim())
            }
        }
    }

    fun extractNumericValue(input: Price): Int {
        return extractNumericValue(input.value)
    }

    fun extractNumericValue(input: String): Int {
        // Group 1 is the leading integer with optional apostrophe separators, and all non-digits
        // are then stripped: "1'200.-" gives 1200; no match gives 0.
        return pattern.matcher(input.trim())
            .takeIf { it.find() }
            ?.group(1)
            ?.replace("[^0-9]".toRegex(), "")
            .let { if (it.isNotNullNorEmpty()) it else null }
            ?.toInt()
            ?: 0
    }
}
