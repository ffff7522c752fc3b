/*
 * Wraps a suggestion's identifier string so it cannot be mixed with other strings.
 */
package ch.tutti.search.suggestions.domain.entities

@JvmInline
value class SearchSuggestionId(val value: String)
