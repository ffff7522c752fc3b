/*
 * Describes, as an Apollo CompiledSelection tree, the fields read from a location filter: its
 * value, returned under the response key locationValue rather than value, and the name of each
 * selected locality.
 */
package ch.tutti.saved_searches.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingLocationFilterValue
import ch.tutti.graphql_tutti.type.Locality
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

/**
 * Properties are declared leaf-first because object properties initialize in declaration order, so
 * each nested list already exists when its parent passes it to selections.
 */
internal object locationFilterFieldsSelections {
  private val selectedLocalities: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val value: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "selectedLocalities",
      type = Locality.type.list()
    ).selections(selectedLocalities)
    .build()
  )

  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "value",
      type = ListingLocationFilterValue.type
    ).alias("locationValue").selections(value)
    .build()
  )
}
