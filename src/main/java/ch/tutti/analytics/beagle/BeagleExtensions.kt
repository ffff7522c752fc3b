/*
 * Reduces a Name's value to ASCII letters and digits, so "Ad Reply-1" becomes "AdReply1".
 */
package ch.tutti.analytics.beagle

import ch.tutti.analytics.common.Name

internal object BeagleExtensions {
    fun Name.sanitize(): String {
        return value.replace("[^A-Za-z0-9]".toRegex(), "")
    }
}
