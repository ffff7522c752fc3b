/*
 * Sealed set of one-shot effects for the saved searches screen, so a when over them needs no else
 * branch.
 */
package ch.tutti.saved_searches.ui.screens

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal sealed class SavedSearchesEffect : ViewModelEffect {
    data object NavigateBack: SavedSearchesEffect()
    data object ShowRetryError: SavedSearchesEffect()
    data object ShowNoInternetError: SavedSearchesEffect()
    data object ShowDeleteError: SavedSearchesEffect()
    /**
     * Keeps the SavedSearch so the dialog knows which entry it confirms.
     */
    data class ShowConfirmationDialog(val savedSearch: SavedSearch): SavedSearchesEffect()
    data class OpenSavedSearchOnLi(val savedSearch: SavedSearch): SavedSearchesEffect()
}
