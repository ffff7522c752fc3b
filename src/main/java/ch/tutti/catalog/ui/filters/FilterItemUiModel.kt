/*
 * Wraps a domain FilterItem in a UI model whose subtype decides how the filter is shown, and each
 * subtype derives hasValueSet from its own filter's selection fields. hasValueSet is computed once
 * when the model is built, so later changes to the filter are not reflected until a new model is
 * created.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.core.extensions.isNotNullNorEmpty

import java.io.Serializable

sealed class FilterItemUiModel : Serializable {
    abstract val filterItem: FilterItem
    abstract val hasValueSet: Boolean

    /**
     * Modal variants count as set when their filter holds a selection.
     */
    sealed class ModalFilterUiModel : FilterItemUiModel(), Serializable {

        data class ModalCheckboxUiModel(
            override val filterItem: FilterItem.SelectableFilter.MultiSelectFilter,
        ) : ModalFilterUiModel(), Serializable {
            override val hasValueSet: Boolean = filterItem.selectedOptions.isNotEmpty()
        }

        data class ModalSingleSelectUiModel(
            override val filterItem: FilterItem.SelectableFilter.SingleSelectFilter,
        ) : ModalFilterUiModel(), Serializable {
            override val hasValueSet: Boolean = filterItem.selectedOption.isNotNullNorEmpty()
        }
    }

    data class TextIntervalFilterUiModel(
        override val filterItem: FilterItem.IntervalFilter.TextIntervalFilter,
    ) : FilterItemUiModel() {
        /**
         * Either bound alone counts, and the bound objects themselves may be null, unlike the
         * slider's.
         */
        override val hasValueSet: Boolean =
            filterItem.min?.value != null || filterItem.max?.value != null
    }

    /**
     * Takes the same single-select filter type as ModalSingleSelectUiModel; only the subtype
     * chooses how it is shown.
     */
    data class SwitchFilterUiModel(
        override val filterItem: FilterItem.SelectableFilter.SingleSelectFilter,
    ) : FilterItemUiModel() {
        override val hasValueSet: Boolean = filterItem.selectedOption.isNotNullNorEmpty()
    }

    data class SliderFilterUiModel(
        override val filterItem: FilterItem.IntervalFilter.SliderIntervalFilter,
    ) : FilterItemUiModel() {
        override val hasValueSet: Boolean =
            filterItem.min.value != null || filterItem.max.value != null
    }

    data class LocationFilterUiModel(
        override val filterItem: FilterItem.LocationFilter,
    ) : FilterItemUiModel() {
        override val hasValueSet: Boolean = filterItem.selectedLocalities.isNotEmpty()
    }

    data class PricingFilterUiModel(
        override val filterItem: FilterItem.PricingFilter,
    ) : FilterItemUiModel() {
        /**
         * With min and max null but freeOnly true, the filter still counts as set; a null value
         * never does.
         */
        override val hasValueSet: Boolean =
            filterItem.value?.min != null || filterItem.value?.max != null || filterItem.value?.freeOnly == true
    }
}
