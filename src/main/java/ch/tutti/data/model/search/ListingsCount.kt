/*
 * Holds a listing total read from the JSON field searchTotal.
 */
package ch.tutti.data.model.search

import com.squareup.moshi.Json

data class ListingsCount(@Json(name = "searchTotal") val count: Int)
