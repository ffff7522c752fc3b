/*
 * Describes, as Apollo compiled selections, the fields read for a multi-select listing filter, so
 * response parsing and the normalized cache know which keys to expect. __root pulls in the shared
 * filter description fields through a fragment that applies only when __typename is one of five
 * filter types. It then adds its own fields, and each option reuses selectOptionFieldsSelections
 * through __options.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingSelectOption
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

@StabilityInferred(parameters = 0)
public object multiSelectFilterFieldsSelections {
  /**
   * Declared before __root because object properties initialise in order; placed below it, __root
   * would be built from a null list here.
   */
  private val __options: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledFragment.Builder("ListingSelectOption",listOf("ListingSelectOption")).
          selections(selectOptionFieldsSelections.__root).
          build(),
  )

  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledFragment.Builder("ListingsFilterDescription",listOf("ListingIntervalFilter", "ListingLocationFilter", "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter")).
          selections(filterDescriptionFieldsSelections.__root).
          build(),
      CompiledField.Builder("placeholder", GraphQLString.type).
          build(),
      CompiledField.Builder("inline", GraphQLBoolean.type).
          build(),
      CompiledField.Builder("values", CompiledListType(GraphQLString.type)).
          alias("selectedOptions").
          build(),
      CompiledField.Builder("options", CompiledListType(ListingSelectOption.type)).
          selections(__options).
          build(),
  )
}
