/*
 * Lists the one-shot effects the home view model emits for the UI to handle, each a navigation or
 * permission request; because the class is sealed, a when over it can be exhaustive.
 */
package ch.tutti.home.ui

import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class HomeEffect : ViewModelEffect {
    /**
     * Carries the PostAuthAction to perform once authentication completes.
     */
    data class LaunchAuthenticationScreen(val postAuthAction: PostAuthAction) : HomeEffect()
    data object LaunchSearchSuggestionScreen : HomeEffect()
    data object RequestNotificationsPermission : HomeEffect()
    data object LaunchAllCategoriesScreen : HomeEffect()
    data class LaunchDetailsScreen(val listingId: ItemId) : HomeEffect()
    /**
     * All three criteria default to null, so any combination, including none, can be passed.
     */
    data class LaunchListingsScreen(
        val searchToken: SearchToken? = null,
        val query: Query? = null,
        val categoryId: CategoryId? = null
    ) : HomeEffect()
}
