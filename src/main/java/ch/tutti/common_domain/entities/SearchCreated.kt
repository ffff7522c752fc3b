/*
 * Event reporting a search's items, total item count and query string, filling in
 * CollectiveListingsEvent's overridden members.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.legacy.Item

data class SearchCreated(
    override val items: Collection<Item>,
    override val totalItems: Int,
    override val query: String
) : CollectiveListingsEvent()
