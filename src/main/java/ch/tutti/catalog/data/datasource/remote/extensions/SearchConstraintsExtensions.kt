/*
 * Reports whether a listing search-constraints object holds at least one non-empty constraint list
 * of any kind.
 */
package ch.tutti.catalog.data.datasource.remote.extensions

import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.graphql_tutti.type.ListingSearchConstraints

internal fun ListingSearchConstraints.isNotEmpty(): Boolean {
    val constraints = this
    // An absent Optional yields null here, and null never equals true, so a missing list counts
    // the same as an empty one.
    return (constraints.strings.getOrNull()?.isNotNullNorEmpty() == true).or(
        constraints.intervals.getOrNull()?.isNotNullNorEmpty() == true
    ).or(
        constraints.prices.getOrNull()?.isNotNullNorEmpty() == true
    ).or(
        constraints.locations.getOrNull()?.isNotNullNorEmpty() == true
    )
}
