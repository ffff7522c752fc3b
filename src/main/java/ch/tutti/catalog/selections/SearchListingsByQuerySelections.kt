/*
 * Describes the selection tree for a keyword listing search. It is a non-null
 * searchListingsByQuery field with three arguments, each bound to an operation variable, and the
 * search-result fragment's fields below it. __searchListingsByQuery holds the nested level and
 * __root wraps it, so the private list has to be initialised first.
 */
package ch.tutti.catalog.selections

import ch.tutti.catalog.fragment.selections.ListingsSearchResultFieldsSelections
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingSearchResult
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

public object SearchListingsByQuerySelections {
  /**
   * __typename is selected next to the fragment so that a response object can be checked against
   * the ListingSearchResult type condition before the fragment's fields are applied to it.
   */
  private val __searchListingsByQuery: List<CompiledSelection> =
      listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(
                  typeCondition = "ListingSearchResult",
                  possibleTypes = listOf("ListingSearchResult"),
              )
              .selections(selections = ListingsSearchResultFieldsSelections.__root)
              .build(),
      )

  /**
   * Only the category argument has a variable name that differs from its own, since it takes its
   * value from categoryId. A variables map holding categoryId = 5 therefore yields category = 5,
   * while constraints and query pass through under their own names. CompiledNotNullType marks the
   * search result as required.
   */
  public val __root: List<CompiledSelection> =
      listOf(
          CompiledField.Builder(
                  name = "searchListingsByQuery",
                  type = CompiledNotNullType(ListingSearchResult.type),
              )
              .arguments(
                  listOf(
                      CompiledArgument.Builder(
                              name = "category",
                              value =
                                  CompiledVariable(
                                      name = "categoryId",
                                  ),
                          )
                          .build(),
                      CompiledArgument.Builder(
                              name = "constraints",
                              value =
                                  CompiledVariable(
                                      name = "constraints",
                                  ),
                          )
                          .build(),
                      CompiledArgument.Builder(
                              name = "query",
                              value =
                                  CompiledVariable(
                                      name = "query",
                                  ),
                          )
                          .build(),
                  )
              )
              .selections(selections = __searchListingsByQuery)
              .build(),
      )
}
