/*
 * Lists the validation errors a filter item can have. Pricing errors and text interval errors are
 * kept apart, and each says whether the minimum, the maximum or both are invalid.
 */
package ch.tutti.catalog.domain.usecases.filter

/**
 * Because the class is sealed, a when over these errors can be checked as exhaustive.
 */
sealed class FilterItemError {
    sealed class PricingFilterItemError : FilterItemError() {
        object InvalidMinAndMaxPrice : PricingFilterItemError()

        object InvalidMinPrice : PricingFilterItemError()

        object InvalidMaxPrice : PricingFilterItemError()
    }

    sealed class TextIntervalFilterItemError : FilterItemError() {
        object InvalidMinAndMax : TextIntervalFilterItemError()

        object InvalidMin : TextIntervalFilterItemError()

        object InvalidMax : TextIntervalFilterItemError()
    }
}
