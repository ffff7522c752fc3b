/*
 * Shows a price's value, or "-" when null or NotSpecified.
 */
package ch.tutti.catalog.extensions

import ch.tutti.data.model.ad.Price

fun Price?.getDisplayValue(): String {
    return (this?.takeIf { it !is Price.NotSpecified })?.value ?: "-"
}
