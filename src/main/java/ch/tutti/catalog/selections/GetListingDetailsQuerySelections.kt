/*
 * Describes, as Apollo compiled selections, the shape of the listing-details query. It has one
 * listing field whose listingID argument is filled from the itemId variable. Under that field it
 * selects __typename and the listing-details fragment's fields. __root is the entry point and
 * embeds __listing, so the two lists form a tree that mirrors the query text.
 */
package ch.tutti.catalog.selections

import ch.tutti.catalog.fragment.selections.listingDetailsFieldsSelections
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.Listing
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

public object GetListingDetailsQuerySelections {
  /**
   * This must stay above __root because object properties initialise top to bottom, and __root
   * would otherwise capture a list that is not yet initialised.
   */
  private val __listing: List<CompiledSelection> =
      listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(
                  typeCondition = "Listing",
                  possibleTypes = listOf("Listing"),
              )
              .selections(selections = listingDetailsFieldsSelections.__root)
              .build(),
      )

  /**
   * Listing.type is not wrapped in CompiledNotNullType, so a null listing is an allowed result. If
   * the variables hold itemId = 42, the listingID argument resolves to 42.
   */
  public val __root: List<CompiledSelection> =
      listOf(
          CompiledField.Builder(
                  name = "listing",
                  type = Listing.type,
              )
              .arguments(
                  listOf(
                      CompiledArgument.Builder(
                              name = "listingID",
                              value =
                                  CompiledVariable(
                                      name = "itemId",
                                  ),
                          )
                          .build(),
                  )
              )
              .selections(__listing)
              .build(),
      )
}
