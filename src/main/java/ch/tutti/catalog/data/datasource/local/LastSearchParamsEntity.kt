package ch.tutti.catalog.data.datasource.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LastSearchParamsEntity(
    @Json(name = "searchToken")
    val searchToken: String,
    @Json(name = "query")
    val query: String?,
    @Json(name = "categoryId")
    val categoryId: String?,
    @Json(name = "categoryName")
    val categoryName: String?,
    @Json(name = "sortingMode")
    val sortingMode: SortingModeEntity,
    @Json(name = "sortingDirection")
    val sortingDirection: SortingDirectionEntity,
)
