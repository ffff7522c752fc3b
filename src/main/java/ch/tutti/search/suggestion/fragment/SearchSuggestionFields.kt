/*
 * Model of one search suggestion's fields; only the ID and search token are non-null.
 */
package ch.tutti.search.suggestion.fragment

import com.apollographql.apollo3.api.Fragment

data class SearchSuggestionFields(
  val searchSuggestionID: String,
  val labelTitleHighlighted: List<String>?,
  val labelDescription: String?,
  val searchToken: String,
  val deletable: Boolean?
) : Fragment.Data
