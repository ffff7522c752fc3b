package ch.tutti.common_domain.entities.srp

import android.os.Parcelable
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import kotlinx.parcelize.Parcelize

/** What the search results screen starts with: a search token, or a query and a category. */
@Parcelize
data class ListingsArgs(
    val searchToken: SearchToken? = null,
    val query: Query? = null,
    val categoryId: CategoryId? = null,
) : Parcelable
