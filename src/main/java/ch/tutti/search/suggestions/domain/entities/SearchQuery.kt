/*
 * Wraps the user's search text in its own inline type, separate from other strings.
 */
package ch.tutti.search.suggestions.domain.entities

@JvmInline
value class SearchQuery(val value: String)
