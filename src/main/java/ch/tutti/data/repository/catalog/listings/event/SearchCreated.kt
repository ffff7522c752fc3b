/*
 * Collective event carrying a search's items, total count and query, with the same shape as
 * SearchUpdated.
 */
package ch.tutti.data.repository.catalog.listings.event

import ch.tutti.data.model.ad.Item

data class SearchCreated(
    override val items: Collection<Item>,
    override val totalItems: Int,
    override val query: String
) : CollectiveListingsEvent()
