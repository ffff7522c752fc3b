/*
 * Describes the fields read for a price filter: the shared filter description fragment, the
 * current price range and placeholders for its minimum and maximum inputs. Nested lists for the
 * value and the two input fields are built first and plugged into __root. The description fragment
 * is matched by __typename against five filter types.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLFloat
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingIntervalFilterField
import ch.tutti.graphql_tutti.type.ListingPricingFilterValue
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

@StabilityInferred(parameters = 0)
public object pricingFilterFieldsSelections {
  /**
   * Both bounds and freeOnly are nullable, so a range with only min set, say min 10.0 and max
   * null, parses without error.
   */
  private val __value: List<CompiledSelection> = listOf(
      CompiledField.Builder("min", GraphQLFloat.type).
          build(),
      CompiledField.Builder("max", GraphQLFloat.type).
          build(),
      CompiledField.Builder("freeOnly", GraphQLBoolean.type).
          build(),
  )

  private val __minField: List<CompiledSelection> = listOf(
      CompiledField.Builder("placeholder", GraphQLString.type).
          build(),
  )

  private val __maxField: List<CompiledSelection> = listOf(
      CompiledField.Builder("placeholder", GraphQLString.type).
          build(),
  )

  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledFragment.Builder("ListingsFilterDescription",listOf("ListingIntervalFilter", "ListingLocationFilter", "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter")).
          selections(filterDescriptionFieldsSelections.__root).
          build(),
      CompiledField.Builder("value", ListingPricingFilterValue.type).
          alias("pricingValue").
          selections(__value).
          build(),
      CompiledField.Builder("minField", ListingIntervalFilterField.type).
          selections(__minField).
          build(),
      CompiledField.Builder("maxField", ListingIntervalFilterField.type).
          selections(__maxField).
          build(),
  )
}
