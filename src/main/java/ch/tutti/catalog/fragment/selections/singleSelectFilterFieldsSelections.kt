/*
 * Describes the fields read for a single-select filter, mirroring the multi-select one except that
 * the chosen value is a single string. The shared filter description fragment applies when
 * __typename matches one of five filter types. Each option is read through
 * selectOptionFieldsSelections via __options.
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
public object singleSelectFilterFieldsSelections {
  /**
   * __typename is selected next to the fragment so the parser can check the option's concrete type
   * against ListingSelectOption before applying its fields.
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
      CompiledField.Builder("value", GraphQLString.type).
          alias("selectedOption").
          build(),
      CompiledField.Builder("options", CompiledListType(ListingSelectOption.type)).
          selections(__options).
          build(),
  )
}
