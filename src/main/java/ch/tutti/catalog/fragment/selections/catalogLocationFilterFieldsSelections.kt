/*
 * Builds the selection tree for the location filter fragment. It selects the shared filter
 * description fields through a fragment valid on all five filter types, an optional placeholder,
 * and the filter's value under the alias locationValue. The child lists are declared before __root
 * so that they are already set when __root is initialized.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLInt
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingLocationFilterValue
import ch.tutti.graphql_tutti.type.Locality
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
public object catalogLocationFilterFieldsSelections {
  /**
   * Each selected locality carries __typename plus the fields of localityFieldsSelections.
   */
  private val __selectedLocalities: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Locality",
      possibleTypes = listOf("Locality")
    ).selections(localityFieldsSelections.__root).build()
  )

  /**
   * radius is a nullable integer, and selectedLocalities is a nullable list of nullable
   * localities.
   */
  private val __value: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "selectedLocalities",
      type = Locality.type.list()
    ).selections(__selectedLocalities).build(),
    CompiledField.Builder(
      name = "radius",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Because of the alias, the value field arrives in the response under the key locationValue, so
   * a response adapter for this fragment has to read that name rather than value.
   */
  public val `__root`: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingsFilterDescription",
      possibleTypes = listOf("ListingIntervalFilter", "ListingLocationFilter",
        "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter")
    ).selections(filterDescriptionFieldsSelections.__root).build(),
    CompiledField.Builder(
      name = "placeholder",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "value",
      type = ListingLocationFilterValue.type
    ).alias("locationValue").selections(__value).build()
  )
}
