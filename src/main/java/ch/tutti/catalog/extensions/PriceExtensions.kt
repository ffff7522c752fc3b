package ch.tutti.catalog.extensions

import ch.tutti.data.model.ad.Price

fun getDisplayValue(price: Price?): String {
    // Null and NotSpecified prices both show as "-".
    return (price?.takeIf { it !is Price.NotSpecified })?.value ?: "-"
}
