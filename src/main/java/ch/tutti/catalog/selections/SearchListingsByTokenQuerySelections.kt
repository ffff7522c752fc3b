/*
 * Describes the selection tree for a listing search driven by a token. The non-null
 * searchListingsByToken field takes a single token argument bound to the token variable and
 * selects the same search-result fragment as the keyword search. __searchListingsByToken is the
 * nested level and must be initialised before __root uses it.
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

public object SearchListingsByTokenQuerySelections {
  /**
   * Its content is identical to the keyword search's nested list, so both searches deliver their
   * results through the same fragment fields.
   */
  private val __searchListingsByToken: List<CompiledSelection> =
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
   * The token value is not fixed here; it is looked up in the operation variables under the name
   * token when the argument is resolved.
   */
  public val __root: List<CompiledSelection> =
      listOf(
          CompiledField.Builder(
                  name = "searchListingsByToken",
                  type = CompiledNotNullType(ListingSearchResult.type),
              )
              .arguments(
                  listOf(
                      CompiledArgument.Builder(
                              name = "token",
                              value =
                                  CompiledVariable(
                                      name = "token",
                                  ),
                          )
                          .build(),
                  )
              )
              .selections(selections = __searchListingsByToken)
              .build(),
      )
}
