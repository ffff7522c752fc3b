/*
 * Lists four flat, nullable string fields for the gravity-parameters fragment, with no nested
 * objects, arguments or type conditions.
 */
package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection

public object listingGravityParametersSelections {
  /**
   * All four fields are nullable, so a response may leave out any of them.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "category",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "currentAdType",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "region",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "subcategory",
      type = GraphQLString.type
    ).build()
  )
}
