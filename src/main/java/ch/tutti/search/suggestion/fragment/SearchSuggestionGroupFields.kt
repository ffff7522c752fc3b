/*
 * Groups suggestions as a nullable list; each entry pairs a __typename with its
 * SearchSuggestionFields.
 */
package ch.tutti.search.suggestion.fragment

import com.apollographql.apollo3.api.Fragment

data class SearchSuggestionGroupFields(
  val suggestions: List<Suggestion?>?
) : Fragment.Data {
  data class Suggestion(
    val __typename: String,
    val searchSuggestionFields: SearchSuggestionFields
  )
}
