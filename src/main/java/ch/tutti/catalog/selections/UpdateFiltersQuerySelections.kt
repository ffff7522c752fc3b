/*
 * Describes the selection tree used to refresh filter data. It calls the same
 * searchListingsByQuery field, with the same three variable-bound arguments, as the keyword
 * search. It asks only for categories, filters, a listing count and a search token rather than
 * listing contents. Each private list describes one nested level and __searchListingsByQuery
 * gathers them under the root field. The lists are therefore declared leaves first and __root
 * last, matching Kotlin's top-to-bottom object initialisation.
 */
package ch.tutti.catalog.selections

import ch.tutti.catalog.fragment.selections.categoryFieldsSelections
import ch.tutti.catalog.fragment.selections.filterFieldsSelections
import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.GraphQLInt
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingFilter
import ch.tutti.graphql_tutti.type.ListingSearchResult
import ch.tutti.graphql_tutti.type.ListingsConnection
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

public object UpdateFiltersQuerySelections {
  /**
   * This is the sub-selection for the single selectedCategory object: __typename plus the category
   * fragment.
   */
  private val __selectedCategory: List<CompiledSelection> =
      listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(
                  typeCondition = "Category",
                  possibleTypes = listOf("Category"),
              )
              .selections(selections = categoryFieldsSelections.__root)
              .build(),
      )

  /**
   * Its content is the same as __selectedCategory, but it is kept as a separate list for its own
   * field. Here it is applied to every element of the suggestedCategories list.
   */
  private val __suggestedCategories: List<CompiledSelection> =
      listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(
                  typeCondition = "Category",
                  possibleTypes = listOf("Category"),
              )
              .selections(selections = categoryFieldsSelections.__root)
              .build(),
      )

  /**
   * ListingFilter is matched through its five concrete types. An element whose __typename is
   * ListingPricingFilter gets the filter fragment's fields, while a __typename outside this list
   * does not match the fragment.
   */
  private val __filters: List<CompiledSelection> =
      listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(
                  typeCondition = "ListingFilter",
                  possibleTypes = listOf("ListingIntervalFilter", "ListingLocationFilter", "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter"),
              )
              .selections(selections = filterFieldsSelections.__root)
              .build(),
      )

  /**
   * Only totalCount, a nullable integer, is read from the listings connection, so no individual
   * listing data is selected at this level.
   */
  private val __listings: List<CompiledSelection> =
      listOf(
          CompiledField.Builder(
                  name = "totalCount",
                  type = GraphQLInt.type,
              )
              .build(),
      )

  /**
   * suggestedCategories passes the literal 2 as its first argument, a constant that callers cannot
   * change through variables. searchToken has no nested selections, so it is read as a leaf value.
   * searchToken and listings are non-null, while selectedCategory, suggestedCategories and filters
   * may come back null.
   */
  private val __searchListingsByQuery: List<CompiledSelection> =
      listOf(
          CompiledField.Builder(
                  name = "selectedCategory",
                  type = Category.type,
              )
              .selections(selections = __selectedCategory)
              .build(),
          CompiledField.Builder(
                  name = "suggestedCategories",
                  type = CompiledListType(Category.type),
              )
              .arguments(
                  listOf(
                      CompiledArgument.Builder(
                              name = "first",
                              value = 2,
                          )
                          .build(),
                  )
              )
              .selections(selections = __suggestedCategories)
              .build(),
          CompiledField.Builder(
                  name = "filters",
                  type = CompiledListType(ListingFilter.type),
              )
              .selections(selections = __filters)
              .build(),
          CompiledField.Builder(
                  name = "listings",
                  type = CompiledNotNullType(ListingsConnection.type),
              )
              .selections(selections = __listings)
              .build(),
          CompiledField.Builder(
                  name = "searchToken",
                  type = CompiledNotNullType(SearchToken.type),
              )
              .build(),
      )

  /**
   * The field name, type and arguments match the keyword search exactly, including category bound
   * to categoryId. For the same variable values, both operations therefore address the same
   * searchListingsByQuery field and differ only in what they select beneath it.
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
