/*
 * Collective event with the same fields as SearchCreated, told apart from it only by its type.
 */
package ch.tutti.data.repository.catalog.listings.event

import ch.tutti.data.model.ad.Item

data class SearchUpdated(
    override val items: Collection<Item>,
    override val totalItems: Int,
    override val query: String
) : CollectiveListingsEvent()
