/*
 * Wraps the token string a suggestion carries, keeping it apart from other strings.
 */
package ch.tutti.search.suggestions.domain.entities

@JvmInline
value class SearchToken(val value: String)
