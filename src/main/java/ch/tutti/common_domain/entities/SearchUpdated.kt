package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.legacy.Item

/**
 * Represents an old search updated which can be continued.
 */
data class SearchUpdated(override val items: Collection<Item>, override val totalItems: Int, override val query: String, val searchToken: String?) : CollectiveListingsEvent()
