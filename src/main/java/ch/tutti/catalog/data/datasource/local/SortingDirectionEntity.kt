/*
 * Direction of a stored sort, written to JSON as "ascending" or "descending".
 */
package ch.tutti.catalog.data.datasource.local

import com.squareup.moshi.Json

internal enum class SortingDirectionEntity {

    @Json(name = "ascending")
    ASCENDING,

    @Json(name = "descending")
    DESCENDING
}
