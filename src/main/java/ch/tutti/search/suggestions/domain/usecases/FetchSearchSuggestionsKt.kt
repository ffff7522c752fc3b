/*
 * Sets the maximum number of suggestions requested per fetch; Java sees it as
 * FetchSearchSuggestionsKt.
 */
@file:JvmName("FetchSearchSuggestionsKt")

package ch.tutti.search.suggestions.domain.usecases

const val SUGGESTIONS_LIMIT = 6
