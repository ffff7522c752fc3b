/*
 * Sort criterion of a stored search, stored as lowercase JSON names.
 */
package ch.tutti.catalog.data.datasource.local

import com.squareup.moshi.Json

internal enum class SortingModeEntity {

    @Json(name = "price")
    PRICE,

    @Json(name = "timestamp")
    TIMESTAMP,

    @Json(name = "relevance")
    RELEVANCE
}
