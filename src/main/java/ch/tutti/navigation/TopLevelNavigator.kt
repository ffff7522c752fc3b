package ch.tutti.navigation

import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken

/**
 * Moves between the top-level screens of the current activity's task.
 */
interface TopLevelNavigator {
    fun displayHome()

    fun displayListings(searchToken: SearchToken?, query: Query?, categoryId: CategoryId?)
}
