/*
 * Models search filters as a closed hierarchy of immutable data classes, each carrying shared
 * display fields (name, label, disabled, typename) plus its own selection state. Each concrete
 * filter computes isSet once at construction from its selection fields, so callers can tell which
 * filters are active without knowing the variant. Selectable and interval filters group variants
 * that share option lists or min/max bounds, and a `when` over the sealed type can cover every
 * variant exhaustively.
 */
package ch.tutti.common_domain.entities

import ch.tutti.core.extensions.isNotNullNorEmpty
import java.io.Serializable

sealed class FilterItem {
    abstract val name: String
    abstract val label: String
    abstract val disabled: Boolean
    abstract val typename: String
    /**
     * True when the filter holds a user selection; each variant decides which of its fields count.
     */
    abstract val isSet: Boolean

    sealed class SelectableFilter : FilterItem() {
        abstract val options: List<SelectOption>
        abstract val inline: Boolean
        abstract val placeholder: String?

        data class SingleSelectFilter(
            override val name: String,
            override val label: String,
            override val disabled: Boolean,
            override val typename: String,
            override val options: List<SelectOption>,
            override val inline: Boolean,
            override val placeholder: String?,
            val selectedOption: String?
        ) : SelectableFilter(), Serializable {
            // Stored once at construction rather than recomputed on each read; copy() still yields
            // a correct value because data-class copy goes through the constructor.
            private val _isSet: Boolean = selectedOption.isNotNullNorEmpty()
            override val isSet: Boolean
                get() = _isSet
        }

        data class MultiSelectFilter(
            override val name: String,
            override val label: String,
            override val disabled: Boolean,
            override val typename: String,
            override val options: List<SelectOption>,
            override val inline: Boolean,
            override val placeholder: String?,
            val selectedOptions: List<String>
        ) : SelectableFilter(), Serializable {
            /**
             * An empty list means unset; any non-empty list counts, whatever the options are.
             */
            private val _isSet: Boolean = selectedOptions.isNotEmpty()
            override val isSet: Boolean
                get() = _isSet
        }
    }

    data class LocationFilter(
        override val name: String,
        override val label: String,
        override val disabled: Boolean,
        override val typename: String,
        val placeholder: String?,
        val selectedLocalities: List<Locality>,
        val selectedRadius: Int?
    ) : FilterItem(), Serializable {
        /**
         * selectedRadius plays no part here, so a radius chosen with no localities still counts as
         * unset.
         */
        private val _isSet = selectedLocalities.isNotEmpty()
        override val isSet: Boolean
            get() = _isSet
    }

    data class PricingFilter(
        override val name: String,
        override val label: String,
        override val disabled: Boolean,
        override val typename: String,
        val value: PricingFilterField?,
        val minHint: String?,
        val maxHint: String?
    ) : FilterItem(), Serializable {
        /**
         * With value null every safe call yields null or false, so the filter is unset; with
         * freeOnly false, min null and max 100 it is set.
         */
        private val _isSet = value?.freeOnly == true || value?.min != null || value?.max != null
        override val isSet: Boolean
            get() = _isSet
    }

    sealed class IntervalFilter : FilterItem(), Serializable {
        abstract val min: IntervalFilterField?
        abstract val max: IntervalFilterField?
        abstract val step: Float?
        abstract val unit: String

        data class SliderIntervalFilter(
            override val name: String,
            override val label: String,
            override val disabled: Boolean,
            override val typename: String,
            override val min: IntervalFilterField,
            override val max: IntervalFilterField,
            override val step: Float,
            override val unit: String
        ) : IntervalFilter(), Serializable {
            /**
             * Both bounds are non-null in the slider, so only their values are checked, and either
             * end having a value is enough.
             */
            private val _isSet = min.value != null || max.value != null
            override val isSet: Boolean
                get() = _isSet
        }

        data class TextIntervalFilter(
            override val name: String,
            override val label: String,
            override val disabled: Boolean,
            override val typename: String,
            override val min: IntervalFilterField?,
            override val max: IntervalFilterField?,
            override val step: Float?,
            override val unit: String
        ) : IntervalFilter(), Serializable {
            /**
             * A missing bound field counts the same as a bound whose value is null.
             */
            private val _isSet = min?.value != null || max?.value != null
            override val isSet: Boolean
                get() = _isSet
        }
    }
}
