/*
 * Defines the closed set of lifecycle and user-action events for the filter screen under the
 * ViewEvent contract. Because the class is sealed, a when over these events can be exhaustive, so
 * adding a subclass forces every such when to handle it.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.categories.domain.usecases.categories.CategorySelectLocation
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.Locality
import ch.tutti.core.view.events.ViewEvent

sealed class FilterScreenEvent : ViewEvent {
    data object ScreenOpened : FilterScreenEvent()
    data object ScreenClosed : FilterScreenEvent()

    data object FetchCurrentFilter : FilterScreenEvent()

    data class SaveFilter(val filterUiModel: FilterUiModel) : FilterScreenEvent()

    data class OpenModalClicked(
        val modalFilterUiModel: FilterItemUiModel.ModalFilterUiModel,
    ) : FilterScreenEvent()

    data object BrowseCategoriesClicked : FilterScreenEvent()

    data class SelectCategory(
        val leafCategoryUiModel: CategoryUiModel.LeafCategoryUiModel,
        val categorySelectLocation: CategorySelectLocation,
    ) : FilterScreenEvent()

    /**
     * Either bound may be null, so one side can be absent, and freeOnly is carried beside the
     * bounds rather than inside them.
     */
    data class PriceChanged(
        val key: String,
        val freeOnly: Boolean,
        val min: Float?,
        val max: Float?,
    ) : FilterScreenEvent()

    data class IntervalChanged(
        val key: String,
        val min: Float?,
        val max: Float?,
    ) : FilterScreenEvent()

    data class ToggleItems(
        val key: String,
        val values: List<String>,
    ) : FilterScreenEvent()

    /**
     * Clears a single entry by key, whereas ResetFilters carries no key.
     */
    data class ResetFilter(val key: String) : FilterScreenEvent()
    data object ResetFilters : FilterScreenEvent()

    data class OpenLocalitiesClicked(
        val title: String,
        val localities: List<Locality>,
    ) : FilterScreenEvent()

    /**
     * Both fields default to null, so a caller can send only localities or only a radius.
     */
    data class LocationSettingsChanged(
        val localities: List<Locality>? = null,
        val radius: Int? = null,
    ) : FilterScreenEvent()

    /**
     * Carries a domain Filter rather than the FilterUiModel used by SaveFilter.
     */
    data class RetryFilterUpdate(val filter: Filter) : FilterScreenEvent()
}
