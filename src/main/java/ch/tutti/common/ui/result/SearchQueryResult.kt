/*
 * Bundles the raw input query with three optional selected values into one Parcelable value.
 */
package ch.tutti.common.ui.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the four constructor properties.
 */
@Parcelize
data class SearchQueryResult(
    val inputQuery: String,
    val selectedQuery: String?,
    val selectedCategory: String?,
    val selectedSearchToken: String?
) : Parcelable
