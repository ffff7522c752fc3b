/*
 * Failure raised by ValidateFilter, mapping each checked item name to its list of errors.
 */
package ch.tutti.catalog.domain.usecases.filter

data class InvalidFilterException(val filterErrors: Map<String, List<FilterItemError>>) : Exception()
