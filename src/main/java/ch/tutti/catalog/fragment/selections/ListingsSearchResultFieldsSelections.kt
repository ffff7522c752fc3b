/*
 * Describes what the listings search result fragment asks the server for, as a tree of compiled
 * field and fragment selections with field types, arguments and include conditions. The only
 * public entry is __root; each private list is a child selection set hung under a field of __root
 * or of another child. Where a field's contents come from another fragment, its child list selects
 * __typename plus a CompiledFragment that reuses that fragment's __root. Object property
 * initializers run from top to bottom, so each child list is declared before the list that
 * references it; moving one below would leave a null in the tree.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.Cursor
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLInt
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.Listing
import ch.tutti.graphql_tutti.type.ListingFilter
import ch.tutti.graphql_tutti.type.ListingsConnection
import ch.tutti.graphql_tutti.type.ListingsConnectionEdge
import ch.tutti.graphql_tutti.type.PageInfo
import ch.tutti.graphql_tutti.type.PlacementsInformation
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
public object ListingsSearchResultFieldsSelections {
  private val __suggestedCategories: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Category",
      possibleTypes = listOf("Category")
    ).selections(categoryFieldsSelections.__root).build()
  )

  /**
   * Same shape as __suggestedCategories, applied to the single selected category.
   */
  private val __selectedCategory: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Category",
      possibleTypes = listOf("Category")
    ).selections(categoryFieldsSelections.__root).build()
  )

  /**
   * The type condition ListingFilter covers the five concrete types in possibleTypes, so the
   * filter fields are selected whichever of them the server returns.
   */
  private val __filters: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingFilter",
      possibleTypes = listOf("ListingIntervalFilter", "ListingLocationFilter",
        "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter")
    ).selections(filterFieldsSelections.__root).build()
  )

  private val __galleryListings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Listing",
      possibleTypes = listOf("Listing")
    ).selections(listingFieldsSelections.__root).build()
  )

  private val __placements: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "PlacementsInformation",
      possibleTypes = listOf("PlacementsInformation")
    ).selections(placementFieldsSelections.__root).build()
  )

  /**
   * Each edge's node gets the same listing fields as the gallery listings above.
   */
  private val __node: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Listing",
      possibleTypes = listOf("Listing")
    ).selections(listingFieldsSelections.__root).build()
  )

  /**
   * The edges field is a nullable list of nullable edges, but each edge that is present must carry
   * a non-null node.
   */
  private val __edges: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "node",
      type = Listing.type.notNull()
    ).selections(__node).build()
  )

  /**
   * Both fields are non-null, so every page reports whether more results exist and gives the
   * endCursor to send back as the cursor variable, which becomes the after argument of listings.
   */
  private val __pageInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "hasNextPage",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "endCursor",
      type = Cursor.type.notNull()
    ).build()
  )

  private val __listings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "totalCount",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "placements",
      type = PlacementsInformation.type
    ).condition(listOf(
      CompiledCondition("includePlacements", false)
    )
    ).selections(__placements).build(),
    CompiledField.Builder(
      name = "edges",
      type = ListingsConnectionEdge.type.list()
    ).selections(__edges).build(),
    CompiledField.Builder(
      name = "pageInfo",
      type = PageInfo.type.notNull()
    ).selections(__pageInfo).build()
  )

  /**
   * The fields guarded by includeExtraInfo (query, suggestedCategories, selectedCategory, filters,
   * galleryListings and searchToken) are fetched only when that variable is true. The listings
   * field is always selected and is paged through the cursor, direction and sort variables.
   * suggestedCategories and galleryListings get fixed first arguments of 2 and 15.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "query",
      type = GraphQLString.type
    ).condition(listOf(
      CompiledCondition("includeExtraInfo", false)
    )
    ).build(),
    CompiledField.Builder(
      name = "suggestedCategories",
      type = Category.type.list()
    ).condition(listOf(
      CompiledCondition("includeExtraInfo", false)
    )
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "first",
        value = 2
      ).build()
    )
    )
    .selections(__suggestedCategories).build(),
    CompiledField.Builder(
      name = "selectedCategory",
      type = Category.type
    ).condition(listOf(
      CompiledCondition("includeExtraInfo", false)
    )
    ).selections(__selectedCategory).build(),
    CompiledField.Builder(
      name = "filters",
      type = ListingFilter.type.list()
    ).condition(listOf(
      CompiledCondition("includeExtraInfo", false)
    )
    ).selections(__filters).build(),
    CompiledField.Builder(
      name = "galleryListings",
      type = Listing.type.list()
    ).condition(listOf(
      CompiledCondition("includeExtraInfo", false)
    )
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "first",
        value = 15
      ).build()
    )
    )
    .selections(__galleryListings).build(),
    CompiledField.Builder(
      name = "listings",
      type = ListingsConnection.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "after",
        value = CompiledVariable("cursor")
      ).build(),
      CompiledArgument.Builder(
        name = "direction",
        value = CompiledVariable("direction")
      ).build(),
      CompiledArgument.Builder(
        name = "sort",
        value = CompiledVariable("sort")
      ).build())
    ).selections(__listings).build(),
    CompiledField.Builder(
      name = "searchToken",
      type = SearchToken.type.notNull()
    ).condition(listOf(
      CompiledCondition("includeExtraInfo", false)
    )
    ).build()
  )
}
