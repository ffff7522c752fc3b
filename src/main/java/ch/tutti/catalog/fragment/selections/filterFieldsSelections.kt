package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

public object filterFieldsSelections {
  private fun on(type: String, fragment: List<CompiledSelection>): CompiledSelection =
      CompiledFragment.Builder(type, listOf(type)).selections(listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(type, listOf(type)).selections(fragment).build(),
      )).build()

  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
      CompiledFragment.Builder("ListingsFilterDescription", listOf("ListingIntervalFilter", "ListingLocationFilter", "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter")).
          selections(filterDescriptionFieldsSelections.__root).build(),
      on("ListingIntervalFilter", intervalFilterFieldsSelections.__root),
      on("ListingSingleSelectFilter", singleSelectFilterFieldsSelections.__root),
      on("ListingMultiSelectFilter", multiSelectFilterFieldsSelections.__root),
      on("ListingPricingFilter", pricingFilterFieldsSelections.__root),
      on("ListingLocationFilter", catalogLocationFilterFieldsSelections.__root),
  )
}
