/*
 * Defines the one-off events the filters view model sends to its screen: opening categories,
 * localities or a modal filter, closing, error notices and the result handed back to listings.
 * Because the class is sealed, a when over these cases can be exhaustive.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.categories.domain.usecases.categories.CategorySelectLocation
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal sealed class FiltersScreenEffect : ViewModelEffect {

    data object OpenCategories : FiltersScreenEffect()

    data object CloseFilters : FiltersScreenEffect()

    data class OpenModal(val modalFilterUiModel: FilterItemUiModel.ModalFilterUiModel) :
        FiltersScreenEffect()

    data class OpenLocalities(
        val title: String,
        val localities: List<Locality>,
    ) : FiltersScreenEffect()

    data object ShowErrorResettingFilters : FiltersScreenEffect()

    /**
     * A reset failure names the filter only by its key, while an update failure carries the whole
     * Filter.
     */
    data class ShowErrorResettingFilter(val key: String) : FiltersScreenEffect()
    data class ShowErrorUpdatingFilter(val filter: Filter) : FiltersScreenEffect()

    data object ShowErrorFetchingFilter : FiltersScreenEffect()

    data class ShowErrorSelectingCategory(
        val leafCategoryUiModel: CategoryUiModel.LeafCategoryUiModel,
        val categorySelectLocation: CategorySelectLocation,
    ) : FiltersScreenEffect()

    data object ShowNoInternet : FiltersScreenEffect()

    /**
     * Both values are nullable, so a result may carry no search token, no category, or neither.
     */
    data class DeliverResultToListingsScreen(
        val searchToken: SearchToken?,
        val selectedCategoryId: CategoryId?,
    ) : FiltersScreenEffect()
}
