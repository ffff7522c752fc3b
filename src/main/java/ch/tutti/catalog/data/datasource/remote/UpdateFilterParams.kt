/*
 * Groups an optional search query, filter and category id, and each of them may be null on its
 * own.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.Query

data class UpdateFilterParams(
    val query: Query?,
    val filter: Filter?,
    val categoryId: CategoryId?,
)
