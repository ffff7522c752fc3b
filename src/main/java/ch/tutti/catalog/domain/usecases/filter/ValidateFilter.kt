/*
 * Checks the pricing and text-interval items of a filter for negative bounds, inverted ranges and,
 * for text intervals, values outside positive limits. Each checked item gets at most one error,
 * because the first matching when branch wins. Other item kinds are skipped, and the results
 * become a success or an InvalidFilterException.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem

class ValidateFilter {

    operator fun invoke(filter: Filter): Result<Unit> {
        // Pairs each checked item's name with its error list, which may be empty; unchecked items
        // are dropped by returning null.
        val filterErrors = filter.items
            .mapNotNull {
                when (it) {
                    is FilterItem.PricingFilter -> it.name to validatePricingFilter(it)
                    is FilterItem.IntervalFilter.TextIntervalFilter -> it.name to validateTextIntervalFilter(it)
                    else -> return@mapNotNull null
                }
            }

        // Fails only when some list is non-empty; the map still holds empty lists for passing
        // items, and for repeated names it keeps the later item's list.
        return if (filterErrors.flatMap { it.second }.isEmpty())
            Result.success(Unit)
        else
            Result.failure(InvalidFilterException(
                filterErrors = filterErrors.toMap(),
            ))
    }

    private fun validatePricingFilter(
        pricingFilter: FilterItem.PricingFilter
    ): List<FilterItemError.PricingFilterItemError> {
        val filterItemErrors = mutableListOf<FilterItemError.PricingFilterItemError>()

        pricingFilter.value?.let {
            val isMinInvalid = lazy { it.min != null && it.min!! < 0 }
            val isMaxInvalid = lazy { it.max != null && it.max!! < 0 }

            val minMax = lazy { it.min != null && it.max != null && it.max!! < it.min!! }

            when {
                // && binds before ||, so this reads (both negative) or (max below min): min 50,
                // max 20 gives InvalidMinAndMaxPrice, while min -5, max 20 gives InvalidMinPrice.
                isMinInvalid.value && isMaxInvalid.value || minMax.value -> filterItemErrors.add(FilterItemError.PricingFilterItemError.InvalidMinAndMaxPrice)
                isMinInvalid.value -> filterItemErrors.add(FilterItemError.PricingFilterItemError.InvalidMinPrice)
                isMaxInvalid.value -> filterItemErrors.add(FilterItemError.PricingFilterItemError.InvalidMaxPrice)
            }
        }

        return filterItemErrors
    }

    private fun validateTextIntervalFilter(
        textIntervalFilter: FilterItem.IntervalFilter.TextIntervalFilter
    ): List<FilterItemError.TextIntervalFilterItemError> {
        val filterItemErrors = mutableListOf<FilterItemError.TextIntervalFilterItemError>()

        val isMinInvalid = lazy { textIntervalFilter.min?.value != null && textIntervalFilter.min?.value!! < 0 }
        val isMaxInvalid = lazy { textIntervalFilter.max?.value != null && textIntervalFilter.max?.value!! < 0 }

        val minMax = lazy { textIntervalFilter.min?.value != null && textIntervalFilter.max?.value != null && textIntervalFilter.max?.value!! < textIntervalFilter.min?.value!! }

        // Applies only with a positive limit: a min value of 2 with a limit of 5 is flagged, and a
        // null or zero limit turns the check off.
        val minLimit = lazy {
            textIntervalFilter.min?.value != null && textIntervalFilter.min?.limit != null && textIntervalFilter.min?.limit!! > 0 && textIntervalFilter.min?.value!! < textIntervalFilter.min?.limit!!
        }
        // Mirror of minLimit: a max value of 120 with a limit of 100 is flagged.
        val maxLimit =  lazy {
            textIntervalFilter.max?.value != null && textIntervalFilter.max?.limit != null && textIntervalFilter.max?.limit!! > 0 && textIntervalFilter.max?.value!! > textIntervalFilter.max?.limit!!
        }

        when {
            // Two bad bounds, an inverted range or both limits broken give one combined error;
            // otherwise one side's problem picks InvalidMin or InvalidMax below.
            isMinInvalid.value && isMaxInvalid.value || minMax.value || minLimit.value && maxLimit.value -> filterItemErrors.add(FilterItemError.TextIntervalFilterItemError.InvalidMinAndMax)
            isMinInvalid.value || minLimit.value -> filterItemErrors.add(FilterItemError.TextIntervalFilterItemError.InvalidMin)
            isMaxInvalid.value || maxLimit.value -> filterItemErrors.add(FilterItemError.TextIntervalFilterItemError.InvalidMax)
        }

        return filterItemErrors
    }
}
