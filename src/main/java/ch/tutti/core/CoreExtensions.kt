/*
 * Collection predicate lookup plus price formatters for integer amounts in hundredths.
 */
package ch.tutti.core

fun <T> Collection<T>.contains(predicate: (T) -> Boolean): Boolean {
    return this.any(predicate)
}

fun Int.toPriceDashFormat(): String {
    // Integer division truncates, so 1299 gives "12.-".
    return String.format("%d.-", this / 100)
}

/** Francs with two decimals: 1250 gives "12.50". */
fun Int.toPriceFormat(): String = String.format("%.2f", this / 100.0)
